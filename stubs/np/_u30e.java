// Stand-in for the outside protector's licence guard, which no registry serves.
// It always refuses: the licence check stays in force and nothing here passes it.
package np;

import android.app.Activity;

public class _u30e {

    public static boolean _̍(Activity activity) {
        return false;
    }
}
