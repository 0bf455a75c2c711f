package com.mivorio.dev623844.app697370;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The arguments keep the caption's
 * state, so a page that the pager restores after a rotation shows it as it was left.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private View captionView;

    /**
     * Path, title, caption and caption state go into the arguments, which the pager keeps across
     * recreation; the loader is a plain field and is lost then.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageLoader imageLoader) {
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        TextView caption = view.findViewById(R.id.caption);
        caption.setText(arguments.getString(CAPTION));
        // The stored state decides, so a restored page shows the caption as it was left.
        caption.setVisibility(arguments.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        // Kept so setCaptionVisible can reach the live view.
        captionView = caption;

        String assetPath = arguments.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        if (imageLoader == null) {
            // A page restored by the pager is made without the viewer's loader.
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        // Tag before loading: ImageLoadTask shows the photo only while the tag still equals this
        // path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // Null means the decode is pending, and ImageLoadTask sets the photo later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // A long press on the photo opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /** Shows or hides the caption, fading it when animate is set. */
    public void setCaptionVisible(boolean show, boolean animate) {
        // Stored first, so a page whose view is made later, or remade after a rotation, starts in
        // this state.
        getArguments().putBoolean(CAPTION_VISIBLE, show);
        // No view yet; the stored argument applies when onCreateView runs.
        if (captionView == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
