// Stand-in for the outside protector's licence guard, which no registry serves.
// It always refuses: the licence check stays in force and nothing here passes it.
package np;

import android.app.Activity;

public class ActivityGuard {

    public static boolean isPermitted(Activity activity) {
        return false;
    }
}
