/*
 * Drives the start screen, HomeActivity, under Robolectric. It covers the grid of screen cells
 * with their manifest labels, opening the gallery and the share chooser from ActionResolver. It
 * also covers the column count on a large landscape screen, the recycler losing its adapter on
 * detach, and the Up item handled by IndexResolver.
 */
package com.mivorio.dev680484.app766367;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void startScreenListsTheScreensAndOpensTheGallery() {
        HomeActivity home = Screens.start();
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
        // Two cells means activity_000_classes holds two names, each labelled from the manifest.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("Photo Gallery", ((TextView) Screens.cell(home, 0)).getText().toString());
        assertEquals("Gallery", ((TextView) Screens.cell(home, 1)).getText().toString());
        // A normal screen keeps the requested column count.
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        Screens.cell(home, 1).performClick();
        // The click goes through Navigator, so a started activity here also shows that the
        // interstitial's callback ran.
        assertEquals(Gallery134913.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Intent.createChooser wraps the send intent in EXTRA_INTENT, so the inner intent is read
        // from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is the app name, a space and the store link, so its start and end are checked
        // separately.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photo Gallery "));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + home.getPackageName()));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void largeLandscapeScreenTakesTheClosestColumnCountOnceLaidOut() {
        HomeActivity home = Screens.start();
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
        // The recycler is attached while still 0 wide, so the count is worked out after layout.
        // Reference width (portrait) 720 over 2 columns is 360 a cell; 960 wide: 2 give 480,
        // 3 give 320, 4 give 240, so 3 is the closest.
        assertEquals(960, recycler.getWidth());
        assertEquals(720, ScreenUtils.getReferenceWidth(home));
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // Attached again, it works from the 2 asked for, not from the 3 it chose.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler, 0);
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void recyclerDropsItsAdapterOnDetach() {
        HomeActivity home = Screens.start();
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the recycler from its parent, with no other step, must be enough to clear its
        // adapter.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void upFinishesTheScreenAndOtherItemsAreNotHandled() {
        HomeActivity home = Screens.start();
        // clickMenuItem returns true because the Up item is consumed, and the activity is then
        // finishing.
        assertTrue(shadowOf(home).clickMenuItem(android.R.id.home));
        assertTrue(home.isFinishing());
        // Any other id, here the captions item, is left to the caller, and the method returns
        // false.
        assertFalse(IndexResolver.handleOptionsItem(home, new RoboMenuItem(R.id.captions)));
    }
}
