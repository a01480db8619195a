/*
 * STAND-IN for the ad network, which is not part of this app and is not rebuilt here. A banner or
 * content ad is a plain placeholder that shows the word "Ad"; the interstitial never has an ad to
 * show, so the app goes on at once.
 */
package com.mivorio.dev680484.app766367.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorio.dev680484.app766367.CallbackTiming;
import com.mivorio.dev680484.app766367.InterstitialHelperBase;

public final class AdNetwork {
    private AdNetwork() {
    }

    public static View newBanner(Context context) {
        return placeholder(context, 50);
    }

    public static View newContentAd(Context context) {
        return placeholder(context, 100);
    }

    private static View placeholder(Context context, int heightDp) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
        ad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return ad;
    }

    /** The network's interstitial: it has none to show. */
    public static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected boolean canShowFor(Activity activity) {
            return false;
        }

        @Override
        protected boolean canLoadFor(Context context) {
            return false;
        }

        @Override
        protected int getState() {
            return CallbackTiming.AFTER_SHOW;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return false;
        }

        @Override
        protected boolean canShow() {
            return false;
        }

        @Override
        protected void loadAd() {
        }
    }
}
