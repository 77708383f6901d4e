/*
 * Helpers for an activity's toolbar. apply installs the toolbar as the support action bar and, on
 * API 30 and later, lets the window draw behind the system bars. fixTitle finds the text view that
 * shows the toolbar title and resizes it.
 */
package com.fenvalix.kinestop.ui;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import com.fenvalix.common.logging.Logger;
import com.fenvalix.kinestop.R;

public class ToolbarUtil {

    public static void apply(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            try {
                activity.setSupportActionBar(toolbar);
            } catch (Exception e) {
                Logger.logSevere(e);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().setNavigationBarContrastEnforced(false);
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        }
    }

    public static void fixTitle(AppCompatActivity activity, int size) {
        try {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            String title = toolbar.getTitle() != null ? toolbar.getTitle().toString() : null;
            // A missing toolbar throws here, and the exception is logged as a warning rather than
            // passed on.
            searchForTitle(toolbar, title, size, 1);
        } catch (Exception e) {
            Logger.logWarning("Cannot fix title ", e);
        }
    }

    /**
     * Depth-limited search. Level 1 is the toolbar, so its direct children and the children of its
     * child groups are checked, while a group reached at level 3 returns at once. A text view
     * whose text equals the title gets the size in dp. An exception stops the scan silently.
     */
    private static void searchForTitle(ViewGroup group, String title, int size, int level) {
        if (title == null || level > 2) return;
        try {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup) {
                    searchForTitle((ViewGroup) child, title, size, level + 1);
                } else if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    if (tv.getText() != null && tv.getText().equals(title))
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                }
            }
        } catch (Exception e) {

        }
    }
}
