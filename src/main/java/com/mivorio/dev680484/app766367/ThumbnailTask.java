/*
 * ImageCache.getDrawable starts this task with itself as the only execute parameter, which
 * doInBackground reads as caches[0]. The decoded drawable is put into that cache on the background
 * thread before onPostExecute runs on the main thread. Because of that order, a later lookup finds
 * it even when the view no longer wants it.
 */
package com.mivorio.dev680484.app766367;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset thumbnail, scaled down to the view's width, off the main thread; puts it into
 * the cache, and onto the view only while the view's tag is still that asset path.
 */
public class ThumbnailTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    private final ImageView view;
    private final String id;
    private final Resources resources;
    private final int targetWidth;

    public ThumbnailTask(ImageView view, String id) {
        this.view = view;
        this.id = id;
        this.resources = view.getResources();
        // Without layout params, or with a MATCH_PARENT or WRAP_CONTENT width (both negative),
        // targetWidth is 0 or below, and the loop below then keeps the full size.
        this.targetWidth = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            decode(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while one more halving would still leave at least
            // targetWidth. For outWidth 1000 and target 120: 500, 250 and 125 are all at least
            // 120, but 62 is not, so inSampleSize ends at 8 and the decode is 125 wide.
            while (targetWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= targetWidth) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            // decodeStream gives null for data it cannot decode; then nothing is cached and the
            // view is left alone.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            caches[0].put(id, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each decode opens a fresh stream, since the bounds-only pass has already read the first
        // one.
        InputStream in = resources.getAssets().open(id);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && id.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
