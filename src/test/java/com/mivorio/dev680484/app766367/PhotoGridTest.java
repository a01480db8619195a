/*
 * Tests the photo grid and the thumbnail path through ImageCache and ThumbnailTask. Before each
 * test, the AsyncTask executor is swapped for one that runs each task on the calling thread, so
 * decoding and caching happen inside the getDrawable call that starts the task. After each test
 * the shadow is reset. The tests cover the grid's thumbnails, context menu and tap, a cache miss
 * followed by a hit, and a result kept off a view whose tag has changed.
 */
package com.mivorio.dev680484.app766367;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {
    // Full-size photos, which the grid never caches, so these tests start on a miss.
    private static final String PHOTO = "Gallery134913/gallery_0/photo_2.jpg";

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void gridShowsEveryThumbnailOpensTheTappedPhotoAndOffersWallpaperAndShare() {
        Gallery134913 grid = Screens.grid();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) Screens.cell(grid, i).findViewById(R.id.thumbnail);
            BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
            assertNotNull("thumbnail " + i, drawable);
            // The width comes from ThumbnailTask's power-of-two sampling against the thumbnail
            // view's layout width.
            assertEquals(120, drawable.getBitmap().getWidth());
        }

        ContextMenu menu = new ContextMenuBuilder(grid);
        Screens.cell(grid, 2).createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        assertEquals(2, menu.getItem(0).getItemId());

        Screens.cell(grid, 2).performClick();
        // A tap passes the cell's position as the index_position extra, so cell 2 gives 2.
        assertEquals(2, shadowOf(grid).getNextStartedActivity().getIntExtra("index_position", -1));
    }

    @Test
    public void cacheHitSkipsTheTaskAndAMissLoadsIntoTheCache() {
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        // getInstance keeps one static instance, so entries put by one test are still there in the
        // next.
        assertSame(cache, ImageCache.getInstance(RuntimeEnvironment.getApplication()));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag equals the id, so onPostExecute will put the result on this view.
        view.setTag(PHOTO);

        ThumbnailTask miss = new ThumbnailTask(view, PHOTO);
        // A miss returns null and starts the task with this cache as its parameter.
        assertNull(cache.getDrawable(PHOTO, miss));
        Screens.idle();
        BitmapDrawable loaded = (BitmapDrawable) view.getDrawable();
        assertNotNull(loaded);

        ThumbnailTask hit = new ThumbnailTask(view, PHOTO);
        // The hit returns the cached drawable, and the new task is never executed, so it stays
        // PENDING.
        assertSame(loaded, cache.getDrawable(PHOTO, hit));
        assertEquals(ThumbnailTask.Status.PENDING, hit.getStatus());
    }

    @Test
    public void aViewReboundToAnotherPhotoKeepsItsImage() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag names another photo than the task's id, as for a cell that has been rebound.
        view.setTag("Gallery134913/gallery_0/photo_1.jpg");
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        String id = "Gallery134913/gallery_0/photo_3.jpg";
        assertNull(cache.getDrawable(id, new ThumbnailTask(view, id)));
        Screens.idle();
        // onPostExecute skips the view because its tag does not match, yet the drawable was still
        // cached.
        assertNull(view.getDrawable());
        // A null task turns getDrawable into a plain lookup that starts nothing.
        assertNotNull(cache.getDrawable(id, null));
    }
}
