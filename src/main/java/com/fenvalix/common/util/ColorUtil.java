package com.fenvalix.common.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorUtil {

    /**
     * The colour value of a colour resource, in the context's theme.
     */
    public static int getColor(Context context, int colorResource) {
        return ContextCompat.getColor(context, colorResource);
    }
}
