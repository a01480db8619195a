/*
 * Checks the ad flow from two sides. Screens reached through the Screens helper must each hold one
 * ad view in contentAdLayout. A fake InterstitialHelperBase pins down when showWithCallback runs
 * its callback for each CallbackTiming value and for a failed show. A last test drives the static
 * audio-pause fields of InterstitialHelperBase through its AudioServiceReceiver, restoring them in
 * finally so later tests see their defaults.
 */
package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A fake interstitial: the test sets its timing and whether the show succeeds. */
    static final class FakeAd extends InterstitialHelperBase {
        final int state;
        final boolean shows;
        int runs;
        /**
         * Records the run count at the moment showAd is called, which tells whether the callback
         * ran before the show; -1 means showAd was never reached.
         */
        int runsAtShow = -1;
        final Runnable callback = () -> runs++;

        FakeAd(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override protected boolean canShowFor(Activity activity) { return true; }
        @Override protected boolean canLoadFor(Context context) { return true; }
        @Override protected int getState() { return state; }
        @Override protected boolean showAd(Activity activity) { runsAtShow = runs; return shows; }
        @Override protected boolean canShow() { return true; }
        @Override protected void loadAd() { }
    }

    private static FakeAd show(int state, boolean shows) {
        FakeAd ad = new FakeAd(state, shows);
        // A null activity is enough because the fake's canShowFor and showAd ignore it. The
        // returned value must equal whether the show succeeded.
        assertEquals(shows, ad.showWithCallback(null, ad.callback));
        return ad;
    }

    private static void assertAd(Activity activity) {
        Screens.idle();
        LinearLayout layout = activity.findViewById(R.id.contentAdLayout);
        // Exactly one child is expected, so loading the ad must replace what the layout held
        // rather than add to it.
        assertEquals(1, layout.getChildCount());
        assertEquals("Ad", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void everyScreenShowsItsAdAndAPhotoOpensBehindTheInterstitial() {
        assertAd(Screens.start());
        Gallery134913 grid = Screens.grid();
        assertAd(grid);
        // Navigator.start hands the intent to the interstitial's callback.
        Screens.cell(grid, 0).performClick();
        // The cell's click must have started the content screen, which shows its own ad too.
        assertAd(Screens.next(grid, Gallery134913_Content.class));
    }

    @Test
    public void callbackRunsOnceBeforeOrRightAfterASuccessfulShow() {
        FakeAd immediate = show(CallbackTiming.IMMEDIATE, true);
        // With IMMEDIATE, the callback had already run once by the time showAd was called.
        assertEquals(1, immediate.runsAtShow);
        assertEquals(1, immediate.runs);

        FakeAd afterShow = show(CallbackTiming.AFTER_SHOW, true);
        // With AFTER_SHOW, nothing had run when showAd was called, yet the callback ran once
        // before showWithCallback returned.
        assertEquals(0, afterShow.runsAtShow);
        assertEquals(1, afterShow.runs);
    }

    @Test
    public void dismissTimingsWaitForDismissOrError() {
        FakeAd onDismiss = show(CallbackTiming.ON_DISMISS, true);
        assertEquals(0, onDismiss.runs);
        // ON_DISMISS ignores an error, runs on the first dismissal and is not repeated by a second
        // one.
        onDismiss.onAdError();
        assertEquals(0, onDismiss.runs);
        onDismiss.onAdDismissed();
        assertEquals(1, onDismiss.runs);
        onDismiss.onAdDismissed();
        assertEquals(1, onDismiss.runs);

        FakeAd onError = show(CallbackTiming.ON_DISMISS_OR_ERROR, true);
        assertEquals(0, onError.runs);
        // ON_DISMISS_OR_ERROR runs on the error, and the later dismissal does not run it again.
        onError.onAdError();
        assertEquals(1, onError.runs);
        onError.onAdDismissed();
        assertEquals(1, onError.runs);
    }

    @Test
    public void failedShowRunsCallbackAtOnceWhateverTheTiming() {
        for (int state : new int[] {CallbackTiming.IMMEDIATE, CallbackTiming.AFTER_SHOW,
                CallbackTiming.ON_DISMISS, CallbackTiming.ON_DISMISS_OR_ERROR}) {
            // When showAd fails, the callback runs once at once for all four timings, and a later
            // dismissal does not repeat it.
            FakeAd ad = show(state, false);
            assertEquals("timing " + state, 1, ad.runs);
            ad.onAdDismissed();
            assertEquals("timing " + state, 1, ad.runs);
        }
    }

    @Test
    public void pausedEventIsTakenOnlyWhileAwaitingAudioPause() {
        // The source uses "" as action and as key of both extras, so the intent can hold only one
        // of them: the event name.
        Intent paused = new Intent("").putExtra("", "Paused");
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Context context = RuntimeEnvironment.getApplication();
        try {
            // The fields are static and shared by every test, hence the finally block that resets
            // both.
            InterstitialHelperBase.awaitingAudioPause = true;
            receiver.onReceive(context, paused);
            assertFalse(InterstitialHelperBase.awaitingAudioPause);

            // awaitingAudioPause is now false, so the same event must leave lastAudioItem as it
            // was.
            AudioItem kept = AudioItem.CREATOR.createFromParcel(null);
            InterstitialHelperBase.lastAudioItem = kept;
            receiver.onReceive(context, paused);
            assertSame(kept, InterstitialHelperBase.lastAudioItem);
        } finally {
            InterstitialHelperBase.awaitingAudioPause = false;
            InterstitialHelperBase.lastAudioItem = null;
        }
    }
}
