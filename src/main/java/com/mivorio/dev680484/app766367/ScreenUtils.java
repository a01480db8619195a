package com.mivorio.dev680484.app766367;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Large and extra-large screens. */
    static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants rise from small through normal and large to xlarge, so >= covers
        // large and xlarge.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen's width in portrait, in pixels: its shorter side. */
    static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side is the same in either orientation; for example, a 960x720 screen gives
        // 720.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
