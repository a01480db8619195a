/*
 * Robolectric tests of sharing a photo and setting it as wallpaper, from both the grid and the
 * viewer. Before each test, MediaRows is registered at the MediaStore authority and hands out row
 * ids counted from 1. longPress fills a real context menu and dispatches an entry by its title,
 * and chosen unwraps the intent inside the chooser an activity started. The tests cover the asset
 * provider's URI, metadata and bytes, and the viewer's file-provider URI with its read grant. They
 * also cover copying into Pictures before ACTION_ATTACH_DATA, the permission flow with and without
 * a rationale, and the fallbacks when no set-as app exists. The NoExtension subclasses check that
 * a file name lacking an extension stops both actions.
 */
package com.mivorio.dev680484.app766367;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    /**
     * Base URI of the asset provider; the tests append the activity name, folder and file.
     */
    private static final String PROVIDER = "content://com.mivorio.dev680484.app766367.provider.FileAssetProvider/";
    /**
     * Expected byte count of photo_1.jpg. The provider's size column and every stream read are
     * compared against it.
     */
    private static final long PHOTO_1_BYTES = 5462;

    /**
     * Test double of the platform's media provider that, as Android 11 and later do, takes the
     * file path of a file the app wrote (Robolectric's own refuses it, as Android 10 did).
     */
    public static final class MediaRows extends ContentProvider {
        /**
         * Counter per provider instance. Because the provider is registered anew before each test,
         * the first insert in a test returns id 1.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Accepts a row only when the DATA column names a file that already exists. If the app
            // inserts before its copy is on disk, the AssertionError surfaces from the insert
            // call.
            assertTrue(new File(values.getAsString(MediaStore.Images.Media.DATA)).isFile());
            // Pre-incrementing makes the first id 1, which yields ".../media/1" in the wallpaper
            // test.
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The remaining operations do nothing and report no rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The grid and the viewer as they are when the photo list names its first file without an extension. */
    public static final class NoExtensionGrid extends Gallery134913 {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Creates the wrapper lazily on the first call and caches it, so every later call
            // returns the same Resources.
            return resources != null ? resources : (resources = noExtension(super.getResources()));
        }
    }

    public static final class NoExtensionViewer extends Gallery134913_Content {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Same lazy caching as the grid, so that the viewer reads the same altered photo list.
            return resources != null ? resources : (resources = noExtension(super.getResources()));
        }
    }

    private static Resources noExtension(final Resources real) {
        // The wrapper shares the real asset manager, display metrics and configuration; only
        // getStringArray behaves differently.
        return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] strings = real.getStringArray(id);
                // Only the photo file list is touched: entry 0 loses its ".jpg", and every other
                // array passes through as the real resources return it.
                if (id == R.array.Gallery134913_photo_files) {
                    strings[0] = "photo_1";
                }
                return strings;
            }
        };
    }

    @Before
    public void mediaStore() {
        // Runs before each test so that the app's media inserts reach MediaRows with a fresh
        // counter.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Long-presses the view and picks the entry with the given title. */
    private static void longPress(Activity activity, View view, String title) {
        // The view's context-menu listener fills this builder. The first entry whose title matches
        // is then dispatched to the activity, and the test fails if no entry matches.
        ContextMenu menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                activity.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        fail("no entry " + title);
    }

    private static Intent chosen(Activity activity) {
        // Consumes the next started intent, requires it to be a chooser, and returns the intent
        // wrapped in it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static long length(InputStream in) throws IOException {
        long n = 0;
        // Counts the bytes one at a time until end of stream, then closes the stream.
        while (in.read() != -1) {
            n++;
        }
        in.close();
        return n;
    }

    private static File wallpaperCopy(String name) {
        // The folder under the public Pictures directory where the app's wallpaper copies are
        // expected.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Phoenix Wallpapers/" + name);
    }

    @Test
    public void gridSharesThroughTheAssetProviderAndViewerThroughTheFileProvider() throws Exception {
        Gallery134913 grid = Screens.grid();
        longPress(grid, Screens.cell(grid, 0), "Share");
        Intent share = chosen(grid);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The grid's share URI names the asset by its activity, folder and file name.
        assertEquals(PROVIDER + "Gallery134913/gallery_0/photo_1.jpg", uri.toString());

        ContentResolver resolver = app().getContentResolver();
        // The provider must answer a metadata query with the display name, size and MIME type of
        // the asset.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(PHOTO_1_BYTES, cursor.getLong(cursor.getColumnIndex("_size")));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        // Both the plain and the typed open must return the whole file.
        assertEquals(PHOTO_1_BYTES, length(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertEquals(PHOTO_1_BYTES, length(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));

        Gallery134913_Content viewer = Screens.viewer(0);
        longPress(viewer, viewer.findViewById(R.id.photo), "Share");
        share = chosen(viewer);
        // The viewer's URI is not public, so the share intent must carry a read grant.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app766367.provider", uri.getAuthority());
        assertEquals(PHOTO_1_BYTES, length(resolver.openInputStream(uri)));
    }

    @Test
    public void aMissingAssetIsNotFound() throws Exception {
        Screens.start();
        Uri missing = Uri.parse(PROVIDER + "Gallery134913/gallery_0/none.jpg");
        try {
            app().getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Both the exception type and its exact message are checked.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersItToSetAs() {
        // With the permission granted up front, no request interrupts the flow.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery134913 grid = Screens.grid();
        longPress(grid, Screens.cell(grid, 0), "Set as wallpaper");
        Intent setAs = chosen(grid);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Id 1 comes from the first MediaRows insert in this test, which the copy triggered.
        assertEquals("content://media/external/images/media/1", setAs.getData().toString());
        assertTrue(wallpaperCopy("wallpaper.jpg").isFile());

        Gallery134913_Content viewer = Screens.viewer(1);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(viewer).getAction());
        // The second copy gets its own file name, and both files are checked to exist.
        assertTrue(wallpaperCopy("wallpaper1.jpg").isFile());
    }

    @Test
    public void withoutPermissionItAsksAndGoesOnOnlyWhenGranted() {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        Gallery134913_Content viewer = Screens.viewer(0);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // 2 is the request code this request is expected to use, and the results below must reuse
        // it to be matched.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity(); // the permission request itself
        // A denial must start nothing.
        viewer.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // A grant with the same code resumes the action and opens the chooser.
        viewer.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(viewer).getAction());

        // When a rationale is due, the grid explains first and asks on the positive button.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery134913 grid = Screens.grid();
        longPress(grid, Screens.cell(grid, 0), "Set as wallpaper");
        // While a rationale is due, no permission is requested until the dialog's positive button
        // is pressed.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posts, which includes the request.
        Screens.idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyOrByTheSystemPicker() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric now refuses to start an intent that no activity resolves, so with no set-as
        // app registered nothing may start.
        shadowOf(app()).checkActivities(true);
        Gallery134913 grid = Screens.grid();
        longPress(grid, Screens.cell(grid, 0), "Set as wallpaper");
        assertNull(shadowOf(grid).getNextStartedActivity());
        // The wallpaper-changed broadcast is what produces the confirmation toast.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "system";
        info.activityInfo.name = "Picker";
        // Registers an activity for ACTION_SET_WALLPAPER, so the viewer falls back to starting the
        // system picker.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(picker, info);
        Gallery134913_Content viewer = Screens.viewer(0);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void aPhotoThatCannotBeCopiedIsNeitherSetNorShared() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built directly instead of through Screens, so that the altered resources apply from
        // creation on.
        Gallery134913 grid = Robolectric.buildActivity(NoExtensionGrid.class).setup().get();
        Screens.idle();
        longPress(grid, Screens.cell(grid, 0), "Set as wallpaper");
        // The copy of an extensionless file fails, and nothing is started.
        assertNull(shadowOf(grid).getNextStartedActivity());

        Gallery134913_Content viewer = Robolectric.buildActivity(NoExtensionViewer.class).setup().get();
        Screens.idle();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // Neither set-as nor share starts an activity, and no copy is left behind in Pictures.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(wallpaperCopy("wallpaper.jpg").exists());
    }
}
