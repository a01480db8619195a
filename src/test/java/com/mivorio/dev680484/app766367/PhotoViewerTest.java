/*
 * Robolectric tests of the photo viewer, reached through Screens from the launcher as a user would
 * tap through it. They check four things: the pager opens at the tapped grid position, each live
 * page shows its title, caption and a Glide-decoded bitmap, and the captions menu entry toggles
 * caption visibility on every live page and keeps it across a recreate. They also check that
 * AspectRatioImageView sizes itself from its drawable, with an optional cap from a named ancestor.
 * A page counts only once the pager has created its fragment's view. Native graphics mode lets the
 * test read real pixel values.
 */
package com.mivorio.dev680484.app766367;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    /**
     * Returns the first live page whose title text equals the given title. When none matches it
     * throws an AssertionError naming the title, so a missing page fails with a clear message
     * instead of a NullPointerException.
     */
    private static View page(Gallery134913_Content viewer, String title) {
        for (View page : pages(viewer)) {
            if (title.equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no live page titled " + title);
    }

    private static List<View> pages(Gallery134913_Content viewer) {
        List<View> pages = new ArrayList<View>();
        // Only PhotoViewerFragment instances that currently have a view are kept. Fragments the
        // pager has not built, or has torn down, are skipped, so the list holds just the pages
        // that exist now.
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoViewerFragment && fragment.getView() != null) {
                pages.add(fragment.getView());
            }
        }
        return pages;
    }

    /** Waits for Glide, which decodes on its own threads and sets the image on the main one. */
    private static Drawable photo(View page) throws InterruptedException {
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Polls at most 1000 times at 10 ms each, which is about ten seconds. Each idle runs the
        // main-looper tasks through which Glide delivers its result. If no GlideBitmapDrawable
        // ever arrives, whatever drawable is present is returned, and the caller's cast then
        // fails.
        for (int i = 0; i < 1000 && !(photo.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(10);
            Screens.idle();
        }
        return photo.getDrawable();
    }

    @Test
    public void viewerOpensAtTheTappedPhotoAndPages() throws Exception {
        // Taps the third grid cell, so the pager is expected to start at item 2.
        Gallery134913_Content viewer = Screens.viewer(2);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        View page = page(viewer, "Blue triangle");
        assertEquals("A blue triangle on a grey ground.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        Bitmap bitmap = ((GlideBitmapDrawable) photo(page)).getBitmap();
        // Samples the horizontal middle, two thirds of the way down. For a 300x300 bitmap that is
        // pixel (150, 200).
        int middle = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 2 / 3);
        // Requiring blue to beat red by more than 100 rules out the grey ground, where the
        // channels are about equal.
        assertTrue(Color.blue(middle) > Color.red(middle) + 100);
        // GlideConfiguration, found through the manifest, asks for ARGB_8888; Glide's own default
        // decodes a JPEG as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        // Idling after the page change lets the pager build page 0. page() then throws if no live
        // page is titled "Red circle".
        pager.setCurrentItem(0);
        Screens.idle();
        assertEquals(0, pager.getCurrentItem());
        page(viewer, "Red circle");
    }

    @Test
    public void captionsHideOnEveryPageShowAgainAndStayHiddenAcrossRecreate() {
        Gallery134913 grid = Screens.grid();
        Screens.cell(grid, 1).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        // The viewer is built here through a controller, not through Screens.viewer, so that the
        // test can recreate it later.
        ActivityController<Gallery134913_Content> controller = Robolectric.buildActivity(Gallery134913_Content.class, open).setup();
        Screens.idle();
        Gallery134913_Content viewer = controller.get();
        // With item 1 current, the pager keeps item 1 and one neighbour on each side, items 0 and
        // 2, which makes three live pages.
        assertEquals(3, pages(viewer).size());

        // Each click toggles the captions: the first hides them on all live pages and the second
        // shows them again.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        for (View page : pages(viewer)) {
            assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
        }
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        for (View page : pages(viewer)) {
            assertEquals(View.VISIBLE, page.findViewById(R.id.caption).getVisibility());
        }

        // A third click hides the captions again before the recreate, so the hidden state is what
        // must survive.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        viewer = controller.recreate().get();
        Screens.idle();
        // Guards the loop below, which would pass vacuously if the recreated viewer had no pages
        // yet.
        assertFalse(pages(viewer).isEmpty());
        for (View page : pages(viewer)) {
            assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
        }
    }

    /**
     * Builds the view straight from an attribute set, without inflating a layout. The 200x100
     * intrinsic size of the drawable gives a 2:1 ratio for every case below.
     */
    private static AspectRatioImageView ratioView(String adjust, String widthRatio) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.adjust, adjust)
                        .addAttribute(R.attr.widthRatio, widthRatio)
                        .addAttribute(R.attr.parentId, "@id/page")
                        .build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        return view;
    }

    /**
     * Offers the given size as EXACTLY specs and reports the measured result as "WxH", so one
     * string comparison checks both dimensions.
     */
    private static String measure(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewFitsItsDrawable() {
        // 200x100 drawable. Both: scaled evenly to fit; height: follows the width; width: follows
        // the height.
        assertEquals("300x150", measure(ratioView("height|width", "1.0"), 300, 300));
        // "height" keeps the offered width of 300 and derives the height as 300 * 100 / 200 = 150,
        // ignoring the 400 offered.
        assertEquals("300x150", measure(ratioView("height", "1.0"), 300, 400));
        // "width" keeps the height of 150 and derives the width as 150 * 2 = 300, which exceeds
        // the 100 offered.
        assertEquals("300x150", measure(ratioView("width", "1.0"), 100, 150));

        // The ancestor with parentId caps the width at 1000 * 0.5 less the padding.
        AspectRatioImageView capped = ratioView("height|width", "0.5");
        // Adds 10 px of padding on each side, so 20 px across and 20 px down.
        capped.setPadding(10, 10, 10, 10);
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.page);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        ancestor.addView(capped);
        // The measured width is capped at 500, leaving a content width of 480. The content height
        // is then 480 / 2 = 240, and adding 20 of padding gives 260.
        assertEquals("500x260", measure(capped, 800, 800));

        // No ancestor has parentId: the walk ends at the window's root and nothing is capped.
        AspectRatioImageView uncapped = ratioView("height|width", "0.5");
        ((ViewGroup) Screens.start().findViewById(android.R.id.content)).addView(uncapped);
        // With no cap, both-way fitting in 300x300 keeps the width at 300 and halves it for the
        // height, giving 150.
        assertEquals("300x150", measure(uncapped, 300, 300));
    }
}
