// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from the app's callers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.text.DecimalFormat;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Plain label for a value: no decimals for whole numbers, up to two otherwise. */
    public static String formatNumber(float value) {
        return new DecimalFormat("###,###,##0.##").format(value);
    }
}
