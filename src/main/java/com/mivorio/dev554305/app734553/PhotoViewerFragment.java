/*
 * Builds one page of the photo viewer from its arguments bundle. The photo is loaded through the
 * shared ImageLoader, and its view is tagged so that a late load lands only if the view still
 * waits for that path. The caption's visibility is written back into the arguments, so it is
 * reapplied whenever the view is rebuilt and survives recreation. The loader reference is not kept
 * in the arguments and has to be recovered after recreation.
 */
package com.mivorio.dev554305.app734553;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "captionState";

    /**
     * Set by newInstance. It is null after the framework recreates the fragment through its
     * no-argument constructor, a case that onCreateView handles.
     */
    private ImageLoader loader;
    /**
     * Held only while the view exists, so setCaptionState can skip the view when there is none.
     */
    private TextView caption;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionState, ImageLoader loader) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        fragment.setArguments(args);
        // ImageLoader is not parcelable and cannot go into the bundle, so the reference lives only
        // on this instance.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        final String path = args.getString(ARG_PATH);
        final ImageView photo = view.findViewById(R.id.photo);
        if (loader == null) {
            // A page restored after recreation was not handed the activity's loader.
            loader = ImageLoader.getInstance(getActivity());
        }
        // The tag is set before the load starts, so a ThumbnailRequest that completes later finds
        // its path on the view and fills it.
        photo.setTag(path);
        final BitmapDrawable held = loader.loadDrawable(path, new ThumbnailRequest(photo, path));
        // On a cache hit no load is started; the photo is shown now and the tag is cleared to mark
        // the view as no longer waiting.
        if (held != null) {
            photo.setImageDrawable(held);
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        caption = view.findViewById(R.id.caption);
        caption.setText(args.getString(ARG_CAPTION));
        // Reapplies the stored state, so a page rebuilt after being swiped away or after
        // recreation shows the caption as it was last set.
        setCaptionState(args.getBoolean(ARG_CAPTION_STATE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps later setCaptionState calls away from a destroyed view;
        // those calls still record the state in the arguments.
        caption = null;
    }

    /** Shows or hides the caption; the state is kept with the page's arguments. */
    public void setCaptionState(boolean captionState, boolean doPostBubbleCheck) {
        // The state is written to the arguments even when there is no view, so a page whose view
        // does not exist yet picks it up when the view is created.
        getArguments().putBoolean(ARG_CAPTION_STATE, captionState);
        if (caption != null) {
            caption.setVisibility(captionState ? View.VISIBLE : View.GONE);
        }
    }
}
