/*
 * Pairs an image view with the asset path it was asked to show. Once ImageLoader finishes, it
 * fills the view only if the view's tag still equals that path, and then clears the tag to mark
 * the wait as over.
 */
package com.mivorio.dev554305.app734553;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A pending image for a view. The view's tag names the path it waits for, so a view that was
 * recycled for another photo meanwhile is left alone.
 */
public final class ThumbnailRequest {

    private final ImageView view;
    private final String path;

    public ThumbnailRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
