/*
 * Converts density-independent pixels to pixels by display density: 4dp at density 3.0 gives 12px.
 */
package com.dravonor.android.utils;

import android.content.Context;

public class ViewUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
