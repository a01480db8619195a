package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.view.MenuItem;

final class IndexResolver {
    private IndexResolver() {
    }

    /**
     * The activity's position among its getActivityClasses(), whose names are relative to the
     * package; the first match wins, and -1 means none.
     */
    static int getIndex(Activity activity) {
        // The activity must be a MivorioActivity, or the cast throws.
        String[] classNames = ((MivorioActivity) activity).getActivityClasses();
        String className = activity.getClass().getName();
        String prefix = activity.getPackageName() + ".";
        for (int i = 0; i < classNames.length; ++i) {
            // Compares full class names, so an entry naming the same simple class in another
            // package never matches.
            if (className.equals(prefix + classNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The Up/Home item finishes the activity; any other item is left to the caller. */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
