package com.mivorio.dev680484.app766367;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the photo, its title and its caption. The caption state lives in the
 * arguments, so it outlasts re-creation, and a change made before the view exists is applied when
 * the view is made.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";
    private static final String FULL_DESCRIPTION = "fullDescription";
    /** Lines of caption shown when the description is not shown whole. */
    private static final int SHORT_CAPTION_LINES = 2;

    private TextView captionView;

    /**
     * The photo loads through Glide, which keeps its own cache, so the thumbnail cache is not used
     * here.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captions, ImageCache imageCache) {
        // All state goes into the arguments, because the system re-creates fragments through the
        // no-argument constructor and hands back only the saved arguments.
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.photo_page, container, false);
        // A path inside assets, for example Gallery134913/gallery_0/photo_2.jpg.
        String assetPath = getArguments().getString(ASSET_PATH);
        ((TextView) page.findViewById(R.id.title)).setText(getArguments().getString(TITLE));
        captionView = (TextView) page.findViewById(R.id.caption);
        captionView.setText(getArguments().getString(CAPTION));
        // Runs after the caption text is set, so a visibility change made before the view existed
        // shows now.
        applyCaptionState();

        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + assetPath)).into(photo);
        // Registered with the activity, so the activity builds and handles the long-press menu.
        getActivity().registerForContextMenu(photo);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so setCaptionVisibility never touches a destroyed view.
        captionView = null;
    }

    /**
     * Shows or hides the caption; fullDescription shows it whole rather than its first lines.
     */
    public void setCaptionVisibility(boolean visible, boolean fullDescription) {
        // The arguments hold the state, so it goes with the fragment when it is re-created.
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        getArguments().putBoolean(FULL_DESCRIPTION, fullDescription);
        // With no view yet, the change waits in the arguments until onCreateView applies it.
        if (captionView != null) {
            applyCaptionState();
        }
    }

    private void applyCaptionState() {
        captionView.setVisibility(getArguments().getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
        // An unset FULL_DESCRIPTION reads as false, so a fresh page shows two lines.
        captionView.setMaxLines(getArguments().getBoolean(FULL_DESCRIPTION) ? Integer.MAX_VALUE : SHORT_CAPTION_LINES);
    }
}
