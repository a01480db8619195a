package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev680484.app766367.adnetwork.AdNetwork;

/**
 * The app's side of its ads: banners and content ads go into a screen's contentAdLayout, and
 * screens open behind the interstitial (Navigator).
 */
final class AdHelper {
    private AdHelper() {
    }

    /**
     * One instance is shared by every screen, so an ad loaded on one screen can be shown from
     * another.
     */
    static final InterstitialHelperBase interstitial = new AdNetwork.Interstitial();

    static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        // Clearing first keeps a single ad in the layout when a screen loads again.
        layout.removeAllViews();
        layout.addView(AdNetwork.newBanner(activity));
    }

    static void showContentAd(Activity activity, LinearLayout layout) {
        layout.removeAllViews();
        layout.addView(AdNetwork.newContentAd(activity));
    }

    /** A new screen: the interstitial loads its ad for a later show. */
    static void onActivityCreated() {
        // Loads ahead, so the ad is ready when Navigator shows it.
        interstitial.loadAd();
    }

    /** The interstitial is done with: it loads the next one. */
    static void onInterstitialFinished() {
        interstitial.loadAd();
    }
}
