package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: walks the app from its start, as a user taps through it. */
final class Screens {
    private Screens() {
    }

    static void idle() {
        // Runs the tasks posted to the main looper, so clicks and setup take effect before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's MAIN/LAUNCHER activity, started as Android starts it. */
    static HomeActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launcher is no longer HomeActivity.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        idle();
        return home;
    }

    static View cell(Activity activity, int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Returns a holder only for a position that has been laid out. Otherwise this throws
        // NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds the activity that the given one started last, and checks its class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // This takes the intent off the queue, so a second call sees the next one, or null if
        // there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** The photo grid, opened from the start screen's cell. */
    static Gallery134913 grid() {
        HomeActivity home = start();
        // A class name missing from the list gives index -1, and cell() then throws.
        cell(home, Arrays.asList(home.getActivityClasses()).indexOf("Gallery134913")).performClick();
        return next(home, Gallery134913.class);
    }

    /** The viewer, opened by tapping the grid's cell at position. */
    static Gallery134913_Content viewer(int position) {
        Gallery134913 grid = grid();
        cell(grid, position).performClick();
        return next(grid, Gallery134913_Content.class);
    }
}
