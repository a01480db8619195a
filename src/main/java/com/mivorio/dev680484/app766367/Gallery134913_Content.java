/*
 * Shows the gallery's photos one per page in a swipe pager. Each page is built from three parallel
 * string-array resources (file names, titles and captions) under a fixed asset folder prefix. One
 * caption-visibility flag covers all pages: it is kept in instance state and pushed into live page
 * fragments through the adapter's map of weak references. Sharing copies the page's asset into
 * internal files and offers it through a FileProvider URI. Setting a wallpaper first checks
 * storage write permission, then copies the asset to the public Pictures folder, looks up or
 * inserts its media-store row and offers an attach-data chooser, or streams the asset straight
 * into WallpaperManager on the other path. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast after such a direct set.
 */
package com.mivorio.dev680484.app766367;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that shows the photos of a gallery in a pager
 */
public class Gallery134913_Content extends MivorioActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE_WALLPAPER = 2;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set by checkStoragePermission just before asking; the rationale dialog's listener reads it
     * when the user confirms.
     */
    private int permissionRequestCode;
    int pendingIndex = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Controls the wallpaper option in both menus and guards both wallpaper paths.
	 */
	private boolean wallpaperEnabled = ! FeatureFlags.isWallpaperDisabled();

    private boolean shareEnabled = true;

    /**
     * Starting caption state on a fresh launch; when false the captions toggle is also removed
     * from the options menu.
     */
    private boolean captionsDefault = true;

    /**
     * Current caption visibility: toggled by setCaptions, saved under "CaptionState" and handed to
     * each new fragment in getItem.
     */
    private boolean captionState = captionsDefault;

	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static MivorioActivity.MenuHelper menuHelper
			= new MivorioActivity.MenuHelper();

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager write. The receiver toasts only while it
     * is true, so a wallpaper change made elsewhere shows no message here.
     */
    private boolean wallpaperPending = false;

    /**
     * Filled in onCreate before the adapter is created, because getItem passes it to every
     * fragment.
     */
    private ImageCache imageCache = null;

    /**
     * Swaps each unpinned detail style for its pinned counterpart, for example UnpinnedNoImage
     * becomes PinnedNoImage. Any other style is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        int style = super.getThemeResId();

        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }

        return style;
    }

    @Override
    public final void loadBannerAd() {
        // The base work runs first; the CONTENT banner is then loaded into this layout's ad
        // container.
        super.loadBannerAd();
        LinearLayout bannerLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, bannerLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    protected final boolean isAdSupported() {
        return true;
    }

    @Override
	protected final boolean isSlideMenuEnabled() {
		return (menuHelper.isEnabled(this, "none"));
	}

    @Override
    protected final void setupLayout() {

	    setContentView(R.layout.photo_main);

    }

    @Override
    protected final String getActivityTitle() {
	    return getString(R.string.Gallery134913_activity_title);
    }

    @Override
    protected final String getScreenName() {
	    return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
	    Resources res = this.getResources();
	    return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    initializeActivity();

        // A saved value wins, and a bundle without the key gives true. A fresh start uses
        // captionsDefault.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        imageCache = ImageCache.getInstance(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver only acts while
        // wallpaperPending is true.
        registerReceiver(wallpaperReceiver, filter);

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen; at density 2.0 this gives a 32 px gap
        // between pages.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        // Set after the adapter so that page callbacks refresh fragments the adapter can already
        // supply.
        pager.setOnPageChangeListener(this);

	    if (useIntentIndex) {
		    Bundle extras = getIntent().getExtras();
		    // -1 means there are no extras or no index; the jump is made without animation.
		    final int intentIndex = extras != null ? extras.getInt("index_position", -1) : -1;
		    if (intentIndex != -1) {
		        pager.setCurrentItem(intentIndex, false);
		    }
	    }

	    LinearLayout bannerLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
	    AdHelper.loadBanner(this, bannerLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = this.getMenuInflater();
	    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The inflated menu holds the captions and wallpaper items; disabled features are
            // removed from it and the share item is added in code.
            if (!captionsDefault)
	            menu.removeItem(R.id.captions);
	        if (!wallpaperEnabled)
	            menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // Shown in the action bar at all times rather than in the overflow menu.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
	    return super.onCreateOptionsMenu(menu);
    } // end of onCreateOptionsMenu(Menu) method

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
            case R.id.captions:
                setCaptions();
                return true;
            case R.id.set_as_wallpaper:
                // Wallpaper goes through the permission check first; the actual set happens there
                // or in onRequestPermissionsResult.
                checkStoragePermission();
                return true;
            case R.id.share:
                Intent share = createShareChooser(pager.getCurrentItem());
                // Null means sharing is off or the asset copy failed, so nothing is started.
                if (share != null)
                    startActivity(share);
                return true;
            default:
                return super.onOptionsItemSelected(item);
	    }
    } // end of onOptionsItemSelected(MenuItem) method

    /**
     * Flips the caption flag. The current page is refreshed with setFullDesc true; other pages are
     * updated through their live references with setFullDesc false. Pages without a live fragment
     * pick up the new state later from captionState in getItem.
     */
    private void setCaptions() {
        captionState = !captionState;
        int currentPage = pager.getCurrentItem();
        refreshPage(currentPage, captionState, true);

        for (int idx = 0; idx < pagerAdapter.getCount(); idx++) {
            if (idx != currentPage)
            {
                PhotoViewerFragment page = (PhotoViewerFragment)pagerAdapter.getPageReference(idx);
                if (page != null)
                    page.setCaptionVisibility(captionState, false);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
	        // Uses the same key and default as onCreate and onSaveInstanceState, and is set before
	        // super restores the views.
	        captionState = savedInstanceState.getBoolean("CaptionState", true);
        }


        super.onRestoreInstanceState(savedInstanceState);
    } // end of onRestoreInstanceState(Bundle) method

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
	        outState.putBoolean("CaptionState", captionState);
        }

    }

    /**
     * Pages are fragments that the state adapter creates and destroys as the user swipes.
     * pageReferences maps a position to a weak reference, so the activity can reach live fragments
     * without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pageReferences =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns null both when no entry exists for the position and when the fragment has been
         * collected or its reference cleared.
         */
        private Fragment getPageReference(int position)
        {
            final WeakReference<Fragment> weakRef = pageReferences.get(position);
            if (weakRef != null)
                return weakRef.get();
            return null;
        }

        /**
         * Reads the three arrays on every call and indexes them by position, so titles and
         * captions must be at least as long as the files array that sets getCount. For example,
         * files[2] = "x.jpg" gives the asset path "Gallery134913/gallery_0/x.jpg". Returns null
         * when resources or an array are missing.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery134913_Content.this.getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery134913_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery134913_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery134913_photo_captions);
                if (files != null && titles != null && captions != null) {
                    final String fileName = "Gallery134913/gallery_0/" + files[position];

                    return PhotoViewerFragment.newInstance(fileName, titles[position], captions[position], captionState, imageCache);
                } // end of if block
            } // end of if block

            return null;
        } // end of getItem method

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment already held for this position, or creates it through getItem;
            // the cast assumes every page is a PhotoViewerFragment.
            final Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                final WeakReference<Fragment> weakRef = pageReferences.get(position);
                // Drops any older reference so the map only points at the fragment now in use for
                // this position.
                if (weakRef != null)
                    weakRef.clear();

                pageReferences.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays but its reference is cleared, so getPageReference then returns
            // null for this position.
            super.destroyItem(container, position, object);

            final WeakReference<Fragment> weakRef = pageReferences.get(position);
            if (weakRef != null)
                weakRef.clear();
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array alone.
            return Gallery134913_Content.this.getResources().getStringArray(R.array.Gallery134913_photo_files).length;
        }
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a set started by this activity gives the toast, and the flag is reset so one
            // change gives one message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds the asset path for a page, or returns "" when the page is out of range or its file
     * entry is empty. For example, page 0 with "a.png" gives "Gallery134913/gallery_0/a.png",
     * while page -1 gives "".
     */
    private String getPhotoPath(int page)
    {
        Resources res = Gallery134913_Content.this.getResources();
        final String[] files = res.getStringArray(R.array.Gallery134913_photo_files);

        final String prefix = "Gallery134913/gallery_0/";
        final String shareFile = (page >= 0 && page < files.length && !"".equals(files[page]) ? files[page] : "");
        final String filePath = (shareFile != "" ? prefix + shareFile : "");

        return filePath;
    }

    /**
     * Refreshes this page and the next one. refreshPage ignores position + 1 when it is beyond
     * the last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshPage(position, captionState, false);
        refreshPage(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        refreshPage(position, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Out-of-range pages are skipped, such as position + 1 on the last page. instantiateItem
     * returns the existing fragment or builds one through getItem, and it also updates
     * pageReferences.
     */
    private void refreshPage(int pageNum, boolean viewCaptions, boolean setFullDesc) {
        if (pageNum >= 0 && pageNum < pagerAdapter.getCount()) {
            PhotoViewerFragment page = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pageNum);
            if (page != null)
                page.setCaptionVisibility(viewCaptions, setFullDesc);
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Errors are logged and rethrown so the
     * caller can delete the partial file; both streams are closed in finally, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File to)
            throws IOException {
        InputStream in =null;
        OutputStream out=null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(to));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the page's asset into the public Pictures folder under a name that does not overwrite
     * an existing file, then asks the media scanner to index it. In wallpaper mode the name
     * becomes "wallpaper" plus the asset's extension: "sunset.png" gives "wallpaper.png", or
     * "wallpaper1.png" if that is taken. A name without an extension takes ".jpg". A failed copy
     * is deleted. Returns null when the page has no asset path.
     */
    private Uri saveToPictures(int page, boolean isWallpaper) {

        File outputFile = null;
        String inputFile = getPhotoPath(page);
        if (inputFile != "") {
            Uri inputUri = Uri.parse(inputFile);
            if (inputUri != null) {
                final String lastPath = inputUri.getLastPathSegment();
                String fileName = lastPath;
                // Name and suffix come from the asset's last path segment, and the wallpaper and
                // empty-name cases below override them.
                String suffix = Gallery134913.extensionOf(fileName);
                if (isWallpaper) {
                    fileName = "wallpaper";
                    if (lastPath != null
                            && ! "".equals(lastPath))
                        suffix = Gallery134913.extensionOf(lastPath);
                    else
                        suffix = ".jpg";
                } else {
                    if (lastPath == null
                            || "".equals(lastPath)) {
                        fileName = "image";
                        suffix = ".jpg";
                    }
                }

                File path = null;
                // From API 8 the public Pictures directory is asked of the system; older builds
                // build the same place by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Phoenix Wallpapers");
                else
                    path = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Phoenix Wallpapers");

                if (!path.exists()) {
                    path.mkdirs();
                }
                String outputFileStr = path.getAbsolutePath();
                if (outputFileStr != null)
                    outputFileStr = uniqueFileName(outputFileStr, fileName, suffix);
                Uri outputFileUri = null;
                if (outputFileStr != null) {
                    outputFileUri = Uri.parse(outputFileStr);
                    if (outputFileUri != null)
                        outputFile = new File(outputFileUri.getPath());
                }
                if (outputFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(inputFile), outputFile);
                        // Asks the media scanner to index the new image, which getMediaStoreUri
                        // then looks up.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                    }
                }
                return outputFileUri;
            }
        }

        return null;
    }

    private static String uniqueFileName(String path, String suggestedFileName, String suffix) {

        String finalFileName = suggestedFileName + suffix;
        File outputFile = new File(path, finalFileName);
        int counter = 0;
        while (outputFile.exists()) {
            counter++;
            finalFileName = suggestedFileName + counter + suffix;
            outputFile = new File(path, finalFileName);
        }
        return "file://" + path + File.separator + finalFileName;
    }

    /**
     * Finds the image row whose DATA column equals the file's absolute path and returns the
     * content URI for its id. If there is no row and the file exists, it inserts a row holding
     * only the path and returns the new URI; otherwise it returns null. The cursor is closed on
     * both branches.
     */
    private static Uri getMediaStoreUri(Context ctx, File file) {
        final String absPath = file.getAbsolutePath();
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {absPath},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            if (cursor != null)
                cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);
                return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * With permission already granted, the current page is set at once. Otherwise permission is
     * requested, after a rationale dialog when the system says one should be shown, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = PERMISSION_REQUEST_CODE_WALLPAPER;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both dialog buttons share this listener, so only the positive
                                // button leads to the request.
                                if (id == DialogInterface.BUTTON_POSITIVE)
                                    ActivityCompat.requestPermissions(Gallery134913_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        });

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE_WALLPAPER);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Uses one listener for OK and Cancel, so the listener must check which button was pressed.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);

        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, set the current photo as wallpaper
                    setWallpaper(pager.getCurrentItem());
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Uses the chooser path from Gingerbread on, or when the helper reports chooser support.
     * Otherwise it streams the asset into WallpaperManager, setting wallpaperPending first so the
     * later change broadcast gives a toast; an IOException resets the flag and shows a failure
     * toast.
     */
    private void setWallpaper(int page) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                    || WallpaperHelper.isChooserSupported()) {
                launchSetAsWallpaper(page);
            } else {
                String inputFile = getPhotoPath(page);
                if (inputFile != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(inputFile);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @SuppressWarnings({ "deprecation", "unused" })
    private void launchSetAsWallpaper(int page) {
        if (wallpaperEnabled) {
            String inputFile = getPhotoPath(page);
            if (inputFile != "") {
                // wallpaperEnabled is true inside this branch, so the copy gets the "wallpaper"
                // name.
                Uri outputFileUri = saveToPictures(page, wallpaperEnabled);
                Uri data = getMediaStoreUri(this, new File(outputFileUri.getPath()));

                if (data != null) {
                    Intent wallApp = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallApp.setDataAndType(
                            data,
                            "image/*");
                    // The MIME type is given both as the intent type and as a "mimeType" extra for
                    // receivers that read the extra.
                    wallApp.putExtra("mimeType", "image/*");
                    wallApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(wallApp, getString(R.string.set_as_chooser_title));
                    // The chooser starts in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback())
                            WallpaperHelper.showFallback(this);
                        else {
                            try {
                                if (inputFile != "") {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(inputFile);
                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                }
                            } catch (IOException ex) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException ex) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into internal files under a millisecond-timestamp name that keeps the
     * extension, or takes ".jpg" when there is none, such as "<millis>.jpg". The copy is shared
     * through the FileProvider authority packageName + ".provider", which must match a declared
     * provider. Any failure returns null, and copied files are not deleted here.
     */
    private Intent buildShareIntent(int page) {
        if (shareEnabled) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            String shareFile = getPhotoPath(page);
            if (shareFile != "") {
                String extension = Gallery134913.extensionOf(shareFile);
                String name = System.currentTimeMillis() + extension;

                final File file = new File(getFilesDir(), name);
                // Both streams are closed by try-with-resources before the intent is returned, so
                // the copy is complete when it is shared.
                try (InputStream myInput = getAssets().open(shareFile);
                     FileOutputStream myOutput = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = myInput.read(buffer, 0, 1024)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", file);

                    // Lets the receiving app read the content URI without any storage permission
                    // of its own.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);

                    return share;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when sharing is disabled or when buildShareIntent failed, so callers must check
     * before startActivity.
     */
    private Intent createShareChooser(int page) {
        if (shareEnabled) {
            Intent share = buildShareIntent(page);
            if (share != null)
                return Intent.createChooser(share, getString(R.string.share_using));
        }

        return null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Wallpaper uses group 1 and share uses group 3; every item id is 0, so
        // onContextItemSelected dispatches on the group id.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int page = pager.getCurrentItem();
        // The pager reports -1 when it has no current item; that case goes straight to the base
        // handler.
        if (page != -1) {
            switch (item.getGroupId()) {
                case 1:
                if (wallpaperEnabled) {
                    checkStoragePermission();
                }
                    return true;
                case 2:
                    // No group 2 entry is added here, but an item in that group is still consumed.
                    return true;
                case 3:
                if (shareEnabled) {
                    Intent share = createShareChooser(page);
                    if (share != null)
                        startActivity(share);
                }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }
}
