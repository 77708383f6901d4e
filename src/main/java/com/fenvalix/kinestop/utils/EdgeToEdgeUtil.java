package com.fenvalix.kinestop.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class EdgeToEdgeUtil {

    public static void insetsBottom(View view) {
        insetsBottom(view, 0);
    }

    /**
     * Keeps the view clear of the system bars at the bottom: each time insets arrive, the bottom
     * margin becomes the original one plus the inset plus extra. A view without margin layout
     * params gets it as bottom padding instead. A null view is ignored.
     */
    public static void insetsBottom(View view, final int extra) {
        if (view == null) return;
        final boolean margin = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams;
        final int original = margin ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin : view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int bottom = original + extra + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            if (margin) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                lp.bottomMargin = bottom;
                v.setLayoutParams(lp);
            } else {
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
            }
            return insets;
        });
    }
}
