package com.mivorio.dev680484.app766367;

final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Setting photos as wallpaper is on in this app. */
    static boolean isWallpaperDisabled() {
        // Fixed at false.
        return false;
    }
}
