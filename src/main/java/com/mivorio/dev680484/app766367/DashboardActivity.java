/*
 * Base for dashboard screens built on the recycler activity. Subclasses decide, through two
 * abstract methods, whether the action bar is hidden and whether a content ad is shown. On
 * creation it either hides the action bar or records this class's position in the configured
 * activity list, then shows the ad if asked and tells AdHelper. The options menu adds a share
 * action handled here; other items go to IndexResolver and then to the superclass.
 */
package com.mivorio.dev680484.app766367;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    private ImageView headerImage;

    /**
     * Position of this class in getActivityClasses, or -1 if there is no match. It stays -1 when
     * the action bar is hidden, because the lookup is then skipped.
     */
    int matchedIndex;

    public DashboardActivity() {
        this.matchedIndex = -1;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        if ( this.hideActionBar() ) {
            final ActionBar ab = this.getSupportActionBar();
            if ( ab != null ) {
                ab.hide();
            }
        }
        else if ( this.matchedIndex == -1 ) {
            // Find this activity's position among the configured activity classes, or -1
            final String[] activityClassNames = this.getActivityClasses();
            final String className = this.getClass().getName();
            final String packagePrefix = this.getPackageName() + ".";
            int index = -1;
            for ( int i = 0; i < activityClassNames.length; ++i ) {
                // Entries are class names relative to the package name. An entry matches when the
                // package name, a dot and the entry give this class's full name, and the first
                // match wins.
                if ( className.equals( packagePrefix + activityClassNames[ i ] ) ) {
                    index = i;
                    break;
                }
            }
            this.matchedIndex = index;
        }

        if (showsContentAd()) {
            // The ad goes into the view with id contentAdLayout, which the cast requires to be a
            // LinearLayout.
            AdHelper.showContentAd(this,(LinearLayout)findViewById( R.id.contentAdLayout ));
        }

        AdHelper.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater=getMenuInflater();
        if (inflater!=null) {
            inflater.inflate(R.menu.dashboard_options_menu,menu);
        }
        MenuItem shareItem=menu.add(0,R.id.share,0,R.string.options_menu_share);
        if (shareItem!=null) {
            // SHOW_AS_ACTION_ALWAYS keeps share in the action bar.
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        if ( this.headerImage != null ) {
            this.headerImage.setImageDrawable( null );
            this.headerImage.setBackgroundDrawable( null );
            this.headerImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId()==R.id.share) {
            startActivity(ActionResolver.createShareIntent(this));
            return true;
        }
        // Share returns before this line, so it never reaches IndexResolver. Other items reach the
        // superclass only when IndexResolver returns false.
        return (IndexResolver.handleOptionsItem(this,item))||(super.onOptionsItemSelected(item));
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected abstract boolean hideActionBar();

    protected abstract boolean showsContentAd();
}
