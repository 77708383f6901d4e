/*
 * Small float helpers, plus a check for whether any display is on.
 */
package com.fenvalix.kinestop.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class Utils {


    public static float fixNanOrInfinite(float f) {
        if (Float.isNaN(f) || Float.isInfinite(f)) return 0f;
        else return f;

    }

    public static boolean isScreenOn(Context context) {

        // Any display not in STATE_OFF, including doze states, counts as on; with no displays the
        // result is false.
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        for (Display display : dm.getDisplays()) {
            if (display.getState() != Display.STATE_OFF) {
                return true;
            }
        }
        return false;
    }

    public static float rangeValue(float valueToCheck, float min, float max) {
        if (valueToCheck > max) return max;
        else if (valueToCheck < min) return min;
        else return valueToCheck;
    }

    /**
     * Exponential smoothing done in place: with output 10, input 20 and alpha 0.2, the new output
     * is 12. The output array must be at least as long as the input array.
     */
    public static void lowPassFilter(float[] input, float[] output, float alpha) {

        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }

    }
}
