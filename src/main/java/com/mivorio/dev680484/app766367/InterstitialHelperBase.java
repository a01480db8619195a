/*
 * Base for interstitial ad helpers. Subclasses load and show the ad and report a CallbackTiming
 * state; this class decides when the caller's callback runs relative to the ad. showWithCallback
 * stores the callback, runs it at once for IMMEDIATE timing, then shows the ad and runs it
 * straight away when the ad fails or the timing is AFTER_SHOW. onAdDismissed and onAdError, called
 * by subclasses, run it for the dismiss timings. runPendingAction clears the callback after
 * running it, so a stored callback runs at most once. The static fields hold audio state shared by
 * all helpers.
 */
package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase{
	boolean isEnabled = true;
	private Runnable pendingAction;
	static AudioItem lastAudioItem;
	static AudioServiceReceiver audioReceiver;
	static LocalBroadcastManager broadcastManager;
	static boolean awaitingAudioPause;
	static Context appContext;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("".equals(intent.getAction())) {
					String eventName = intent.getStringExtra("");

					final MusicPlayer.State state = MusicPlayer.State.valueOf(eventName);
					switch (state) {
						case Paused:
							// Records the paused item only when a pause was awaited, then clears
							// the flag so later pauses do not overwrite it.
							if (awaitingAudioPause) {
								lastAudioItem = intent.getParcelableExtra("");

								awaitingAudioPause = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();

			pendingAction = null;
		}
	}

	protected abstract boolean canShowFor(Activity activity);

	protected abstract boolean canLoadFor(Context context);

	protected abstract int getState();

	/**
	 * @return true if successfully shown (or able to be shown)
	 */
	protected abstract boolean showAd(Activity activity);

	protected abstract boolean canShow();

	protected abstract void loadAd();

	protected void onShown(Activity activity) {

	}

	public final boolean showWithCallback(Activity activity, Runnable callback) {
		this.pendingAction = callback;

		if (getState() == CallbackTiming.IMMEDIATE)
		{
			runPendingAction();

			AdHelper.onInterstitialFinished();
		}

		boolean result = showAd(activity);
		// A shown ad keeps the callback for the dismiss or error hooks, unless the timing is
		// AFTER_SHOW.
		if (result && getState() != CallbackTiming.AFTER_SHOW) {

		} else {
			runPendingAction();

			AdHelper.onInterstitialFinished();
		}

		return result;
	}

	public String getDefaultTag() {
		return "developer_forgot_about_this_one";
	}

	protected final void onAdDismissed()
	{
		if (getState() == CallbackTiming.ON_DISMISS || getState() == CallbackTiming.ON_DISMISS_OR_ERROR)
			runPendingAction();

		// Reports the end of the interstitial on every dismiss, whatever the timing.
		AdHelper.onInterstitialFinished();
	}

	protected final void onAdError()
	{
		if (getState() == CallbackTiming.ON_DISMISS_OR_ERROR)
			runPendingAction();

		AdHelper.onInterstitialFinished();
	}
}
