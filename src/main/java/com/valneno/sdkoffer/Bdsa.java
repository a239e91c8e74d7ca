/*
 * Reads two display traits from the context's resources, each time it is asked.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.res.Configuration;

// 屏幕密度与屏幕尺寸类别
final class Bdsa {
    private final Context context;

    Bdsa(Context context) {
        this.context = context;
    }

    int getScreenDensity() {
        // Density in dots per inch from the current display metrics.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    int getScreenLayoutSize() {
        // Masking keeps only the size bits of screenLayout, leaving one of the SCREENLAYOUT_SIZE_*
        // values.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
