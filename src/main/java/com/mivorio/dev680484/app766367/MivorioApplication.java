package com.mivorio.dev680484.app766367;

import android.app.Application;

/**
 * The app's Application; kept so code without a context, such as FileAssetProvider's messages,
 * can reach the app's resources.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        // Null until the Application's onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
