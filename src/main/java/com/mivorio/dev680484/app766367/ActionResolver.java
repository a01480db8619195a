/*
 * Builds a share chooser around a plain-text send intent. The intent's subject is the app name,
 * and its text is the name followed by a store link.
 */
package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.content.Intent;

final class ActionResolver {
    private ActionResolver() {
    }

    /** A chooser that shares the app's name and its store link. */
    static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The link's id is the running package name, so the text points at this app's own store
        // page.
        share.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(share, activity.getString(R.string.share_using));
    }
}
