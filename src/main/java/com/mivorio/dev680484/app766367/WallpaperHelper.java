package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.content.Intent;

final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** The "set as" chooser is how this app hands a photo to the wallpaper setter. */
    static boolean isChooserSupported() {
        return true;
    }

    /** Whether the system's own wallpaper picker is there to take over from the chooser. */
    static boolean hasFallback() {
        // Requires MivorioApplication.onCreate to have run, since no context is passed in.
        MivorioApplication app = MivorioApplication.getInstance();
        // resolveActivity gives null when no installed app handles the action.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    /** Opens the system's wallpaper picker. */
    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
