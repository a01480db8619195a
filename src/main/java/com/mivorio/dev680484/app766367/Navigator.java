package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.content.Intent;

final class Navigator {
    private Navigator() {
    }

    /**
     * Opens a screen behind the interstitial: the intent starts from the interstitial's callback,
     * whether or not an ad shows.
     */
    static void start(final Activity activity, final Intent intent) {
        AdHelper.interstitial.showWithCallback(activity, new Runnable() {
            @Override
            public void run() {
                // Runs only inside the callback. A failed show runs the callback at once, so the
                // screen still opens.
                activity.startActivity(intent);
            }
        });
    }
}
