package com.mivorio.dev680484.app766367;

/**
 * The start screen: the dashboard of the app's screens, with the action bar and a content ad.
 */
public class HomeActivity extends DashboardActivity {
    @Override
    protected boolean hideActionBar() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }

    @Override
    protected boolean isAdSupported() {
        // False, so initializeActivity skips loadBannerAd. This screen's ad comes through
        // showsContentAd instead.
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isSlideMenuEnabled() {
        return false;
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.dashboard_main);
    }
}
