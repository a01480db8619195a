package com.mivorio.dev680484.app766367;

/**
 * When InterstitialHelperBase runs the callback of showWithCallback, as its getState() tells.
 */
public final class CallbackTiming {
    private CallbackTiming() {
    }

    /** Before the ad shows. */
    public static final int IMMEDIATE = 0;
    /** Right after the ad shows. */
    public static final int AFTER_SHOW = 1;
    /** When the ad is dismissed. */
    public static final int ON_DISMISS = 2;
    /** When the ad is dismissed or fails. */
    public static final int ON_DISMISS_OR_ERROR = 3;
}
