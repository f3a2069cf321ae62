/*
 * Converts dp to pixels by screen density.
 */
package com.fentarex.privacysecurity.util;

import android.content.Context;

public final class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
