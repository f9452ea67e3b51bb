/*
 * Reads the context's display metrics for the screen's pixel size and converts between dp and px.
 */
package org.nordavia.lib.util;

import android.content.Context;

/**
 * Screen size and dp/px conversions from the context's display metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adds 0.5 before the int cast so the result rounds to nearest: 3 dp at density 1.5 is 4.5,
     * plus 0.5 gives 5.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding the other way: 5 px at density 1.5 is about 3.33, plus 0.5 truncates to 3.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
