/*
 * Shows a grid of photos bundled as app assets and lets the user open one, set it as wallpaper or
 * share it. A tap sends the adapter position to openContentAt, and a long press builds a context
 * menu whose item id is that same position. The wallpaper choice first checks storage permission,
 * then goes through applyWallpaper, which either copies the asset into the public pictures folder
 * and offers it through a "set as" chooser, or writes the asset stream straight to
 * WallpaperManager. wallpaperPending is shared with WallpaperReceiver, which is registered in
 * onCreate and unregistered in onDestroy, so a success toast appears only for wallpaper changes
 * this activity started. Sharing hands the asset to other apps through a content-provider URI
 * instead of a saved copy.
 */
package com.mivorio.dev680484.app766367;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery134913 extends MivorioActivity implements PhotoClickListener {
    /**
     * Static so the nested static PhotoViewHolder can read it when deciding which context menu
     * items to add; it is set once, when the class loads.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static final MivorioActivity.MenuHelper mivorioHelper = new MivorioActivity.MenuHelper();
    PhotoAdapter adapter;
    private int lastPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call, and cleared when that call
     * fails or when WallpaperReceiver reports the change.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * columnWidth and spanCount are derived from the display size in onCreate; layoutType 1
     * selects the grid layout and the spacing decoration.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 when wallpaper is chosen and passed to the permission request made from the
     * rationale dialog; onRequestPermissionsResult acts on code 2.
     */
    int requestCode;
    /**
     * Remembers which photo to use while the asynchronous permission request is outstanding.
     */
    private int pendingPosition;

    private Uri saveWallpaperFile(int position, boolean isWallpaper) {
        String assetPath = getAssetPath(position);
        Uri media = null;
        File file = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String prefix = assetUri.getLastPathSegment();
                String suffix = extensionOf(prefix);
                // Wallpaper copies are always named "wallpaper" plus the original extension, or
                // ".jpg" when the name has none. Shared copies keep the asset's own file name.
                // "image.jpg" is used when the asset has no last path segment.
                if (isWallpaper) {
                    if (prefix != null && !"".equals(prefix)) {
                        suffix = extensionOf(prefix);
                        // Example: the segment "sunset.png" gives the suffix ".png", and the copy
                        // becomes "wallpaper.png", or "wallpaper1.png" and so on if that name is
                        // taken.
                        prefix = "wallpaper";
                    } else {
                        prefix = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (prefix == null || "".equals(prefix)) {
                    prefix = "image";
                    suffix = ".jpg";
                }
                File dir = null;
                // From Froyo on, the platform's public Pictures directory is used; older versions
                // build the same folder by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Phoenix Wallpapers");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Phoenix Wallpapers");
                }
                // The folder is created if missing so that uniqueFileUri probes for names inside a
                // real directory.
                if (!dir.exists())
                    dir.mkdirs();

                String uri = dir.getAbsolutePath();
                if (uri != null)
                    uri = uniqueFileUri(uri, prefix, suffix);
                if (uri != null) {
                    // The returned URI is set before the copy runs, so it is still returned if the
                    // copy throws. A failed copy is deleted, and findMediaUri checks that the file
                    // exists before inserting it.
                    media = Uri.parse(uri);
                    if (media != null)
                        file = new File(media.getPath());
                }
                if (file != null) {
                    try {
                        copyStream(this.getResources().getAssets().openFd(assetPath), file);
                        // Scanning is asynchronous, so the file may not have a MediaStore row yet
                        // when findMediaUri runs next; that method inserts a row itself in that
                        // case.
                        Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, media);
                        sendBroadcast(scanner);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
        }
        return media;
    }

    /**
     * Turns a file path into a MediaStore content URI. It looks for an existing row whose _data
     * column equals the path and builds the URI from that row's id. With no row, it inserts one if
     * the file exists, and otherwise returns null. The cursor is closed on both branches.
     */
    private static Uri findMediaUri(Context context, File file) {

        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);

        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
            c.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (c != null)
                c.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }

    }

    /** The name's extension with its dot, or ".jpg" when the name has none. */
    static String extensionOf(String name) {
        return name.lastIndexOf(".") != -1 ? name.substring(name.lastIndexOf(".")) : ".jpg";
    }

    private static String uniqueFileUri(String parentName, String nameNoExt, String ext) {

        String fileName = nameNoExt + ext;
        File file = new File(parentName, fileName);
        int index = 0;
        while (file.exists()) {
            fileName = nameNoExt + (++index) + ext;
            file = new File(parentName, fileName);
        }
        return "file://" + parentName + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks. Errors are logged and rethrown so the caller can delete the
     * partial file. Closing the buffered output also flushes its last bytes, so a failure at close
     * is rethrown as well.
     */
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buff = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int read = 0;
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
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
     * Maps a grid position to an asset path under "Gallery134913/gallery_0/". An empty entry in
     * the photo file array means there is no asset, and the method returns "". The position must
     * lie within the array.
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery134913_photo_files);
        String fileName = photoFiles[position];
        if (!"".equals(fileName))
            return "Gallery134913/gallery_0/" + fileName;
        else
            return "";
    }


    /**
     * The direct WallpaperManager path runs only below Gingerbread when WallpaperHelper reports no
     * chooser support; every other case goes through launchSetAsIntent.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                launchSetAsIntent(position);
            } else {
                String asset = getAssetPath(position);
                if (asset != "") {
                    try {
                        // The flag is raised before setStream because the wallpaper-changed
                        // broadcast can arrive while or after the stream is written, and the
                        // receiver must already see it.
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(asset);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    /**
     * Saves a copy of the asset, resolves it to a MediaStore content URI, and offers it with
     * ACTION_ATTACH_DATA so the user can pick a wallpaper or contact app. The read and write grant
     * flags let the chosen app open the content URI.
     */
    private void launchSetAsIntent(int position) {
        if (wallpaperEnabled) {
            String asset = getAssetPath(position);
            if (asset != "") {
                Uri setAsUri = saveWallpaperFile(position, wallpaperEnabled);
                File setAsFile = new File(setAsUri.getPath());
                setAsUri = findMediaUri(this, setAsFile);
                if (setAsUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(setAsUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // If no app can handle the chooser, WallpaperHelper's fallback screen is
                        // shown when it has one; otherwise the asset is written straight to
                        // WallpaperManager, as in applyWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (asset != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(asset);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(is);
                                        is.close();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                                //swallow error and don't show toast if app crashes here
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Filled once in onCreate from IndexResolver while it is still -1.
     */
    int contentIndex = -1;

    @Override
    public final void openContentAt(int position) {
        try {
            Class<?> contentClass = Class.forName("com.mivorio.dev680484.app766367.Gallery134913_Content");
            Intent contentIntent = new Intent(this, contentClass);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            Navigator.start(this, contentIntent);

        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isAdSupported() {
        return false;
    }


    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";

    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery134913_activity_title);
    }

    @Override
    protected final boolean isSlideMenuEnabled() {
        // The slide menu is shown only when the shared MenuHelper enables it for the key "none".
        return mivorioHelper.isEnabled(this, "none");
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final void setupLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public void loadBannerAd() {
        super.loadBannerAd();
        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    public boolean onContextItemSelected(MenuItem item) {
        // The adapter position was stored as the item id. Group 1 is wallpaper and group 3 is
        // share, matching the groups used in PhotoViewHolder.onCreateContextMenu. NO_POSITION
        // means the view was no longer bound when the menu was built.
        int position = item.getItemId(); /* itemId holds the adapter position set in onCreateContextMenu */
        if (position != RecyclerView.NO_POSITION)
            switch (item.getGroupId()) {
                case 1:
                    // Wallpaper needs write access to external storage because launchSetAsIntent
                    // saves a copy. When access is already granted the wallpaper is applied at
                    // once; otherwise the request's answer arrives in onRequestPermissionsResult
                    // with code 2.
                    if (wallpaperEnabled) {
                        requestCode = 2;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system suggests a rationale, the permission is requested
                            // only after the user presses OK in the dialog; Cancel simply drops
                            // the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                            ActivityCompat.requestPermissions(Gallery134913.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                            } else {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                            }
                        } else {
                            applyWallpaper(pendingPosition);
                        }
                    }
                    break;
                // PhotoViewHolder never adds group 2 items, so this group is consumed without
                // action.
                case 2:
                    break;
                case 3:
                    // Builds an ACTION_SEND intent whose stream is a content URI made from the
                    // asset path under the app's FileAssetProvider authority, wrapped in a
                    // chooser. When the position has no asset, nothing is started, but the menu
                    // event is still reported as handled.
                    if (shareEnabled) {

                        Intent share = null;
                        if (shareEnabled) {
                            share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            String asset = getAssetPath(position);
                            if (asset != "") {
                                share.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev680484.app766367.provider.FileAssetProvider/" + asset));
                                share = Intent.createChooser(share, getString(R.string.share_using));
                            } else {
                                share = null;
                            }
                        }
                        if (share != null)
                            startActivity(share);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        else {
            return super.onContextItemSelected(item);
        }

        // Every handled group, including ones that did nothing, reports the selection as consumed.
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);
        if (contentIndex == -1) {
            contentIndex = IndexResolver.getIndex(this);
        }

        initializeActivity();

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The span count is rounded up so that the columns shrink to fill the width exactly.
            // Example: on a 1000x1900 display, min(333, 633) = 333, 1000/333 = 3, and since 3 <
            // 3.003 the span becomes 4, giving columns of 1000/4 = 250. On a 1080 wide display the
            // span stays 3, with columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if ((double) spanCount < (double) display.getWidth() / (double) columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;

            // Item changes never resize the RecyclerView itself, which lets it skip some layout
            // passes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            if (recyclerView != null) {

                // The final column width is passed on so that every thumbnail cell is a square of
                // that size.
                adapter = new PhotoAdapter(this, columnWidth, this);
                if (layoutType == 1)
                    recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
                recyclerView.setAdapter(adapter);
            }

        }
        // load the ad last
        AdHelper.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; without it the receiver would outlive the
        // activity.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                return;
            }

            default: {

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * An inner, non-static class, so it reads and clears the activity's wallpaperPending flag. It
     * shows the success toast only when a direct setStream call from this activity is pending.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Supplies the grid cells. Thumbnail names come from the photo index file array, while full
     * assets for wallpaper and sharing come from the photo file array in getAssetPath. Both are
     * indexed by the same adapter position, so their entries must line up.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        int fileListResId = R.array.Gallery134913_photo_index_files;
        private final LayoutInflater inflater;
        String[] fileNames;
        Resources resources;
        private PhotoClickListener clickListener;
        private int itemWidth;

        public PhotoAdapter(Context context, int itemWidth, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = resources.getStringArray(fileListResId);
            this.itemWidth = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder vh = (PhotoViewHolder) holder;

            if (vh != null && vh.thumbnail != null) {
                String fullId = "Gallery134913" + "/" + "gallery_0" + "/" + fileNames[position];
                ThumbnailTask task = new ThumbnailTask(vh.thumbnail, fullId);
                vh.thumbnail.setTag(fullId);
                BitmapDrawable bd = imageCache.getDrawable(fullId, task);
                if (bd != null) {
                    vh.thumbnail.setImageDrawable(bd);
                    vh.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, itemWidth, this.clickListener);
        }


        /**
         * The context menu listener is attached only when wallpaper or share is enabled, so with
         * both off a long press shows no menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickHandler;

            public PhotoViewHolder(View view, int itemWidth, PhotoClickListener clickHandler) {
                super(view);
                this.clickHandler = clickHandler;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // The thumbnail is sized as a square of the computed column width.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickHandler != null) {
                    // getAdapterPosition can be NO_POSITION (-1) if the item was removed before
                    // the click was handled, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.clickHandler.openContentAt(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // the adapter position is passed on as the menu item id
                int itemId = getAdapterPosition();
                // Group ids 1 (wallpaper) and 3 (share) are the values onContextItemSelected
                // switches on, and only the enabled features get an item.
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);

            }


        }


    }

}
