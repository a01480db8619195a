package com.mivorio.dev680484.app766367;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. The theme from getThemeResId is applied before the window is made;
 * subclasses call initializeActivity once their own setup needs the layout.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isAdSupported();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean isSlideMenuEnabled();

    protected abstract void setupLayout();

    /**
     * Called by initializeActivity when the screen supports ads; screens load their banner after
     * calling this.
     */
    public void loadBannerAd() {
    }

    /**
     * The screen's theme, one of the four DetailOverrides styles. Public, as it overrides
     * ContextThemeWrapper's; after setTheme both give the same style.
     */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate, which builds the window from the current
        // theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Lays the screen out through setupLayout, sets its title and loads its banner.
     */
    protected final void initializeActivity() {
        // setupLayout runs first, so the title and the banner act on a screen that is already laid
        // out.
        setupLayout();
        setTitle(getActivityTitle());
        // Screens that return false get no banner from here.
        if (isAdSupported()) {
            loadBannerAd();
        }
    }

    /**
     * Tells whether a screen shows the slide menu; "none" means it does not.
     */
    public static final class MenuHelper {
        public boolean isEnabled(Activity activity, String menuType) {
            // Any other value, null included, enables the menu.
            return !"none".equals(menuType);
        }
    }
}
