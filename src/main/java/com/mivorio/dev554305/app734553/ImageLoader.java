/*
 * Keeps one loader per application context and serves bundled asset photos from an in-memory LRU
 * cache, falling back to an asynchronous Glide load. A caller gets either a cached drawable at
 * once or null. When it gets null, the loaded drawable is later stored in the cache and then
 * handed to the ThumbnailRequest, which decides whether its view still wants it.
 */
package com.mivorio.dev554305.app734553;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the bundled photos through Glide and holds the loaded ones in memory.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    /**
     * The cache budget is an eighth of the heap limit in bytes, and sizeOf counts each bitmap's
     * bytes. A 64 MB heap therefore holds 8 MB of decoded photos before the least recently used
     * ones are evicted.
     */
    private final LruCache<String, BitmapDrawable> loaded =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    /** The loader of the running application. */
    public static synchronized ImageLoader getInstance(Context context) {
        // When the application context differs from the stored one, the instance is replaced, so a
        // cache tied to an earlier context is never returned; synchronized keeps two threads from
        // both creating one.
        final Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ImageLoader(application);
        }
        return instance;
    }

    /**
     * Returns the photo at the asset path when it is already loaded; otherwise returns null and
     * starts loading it, handing it to the request when it is ready.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailRequest request) {
        final BitmapDrawable drawable = loaded.get(assetPath);
        // Every miss starts a new Glide request, so two calls for the same path before the first
        // load finishes load it twice; the later put just replaces the earlier entry.
        if (drawable == null) {
            Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    GlideAnimation<? super Bitmap> animation) {
                            final BitmapDrawable result =
                                    new BitmapDrawable(context.getResources(), bitmap);
                            // The drawable is cached before the request is notified, so the next
                            // loadDrawable for this path returns it synchronously.
                            loaded.put(assetPath, result);
                            request.onLoaded(result);
                        }
                    });
        }
        return drawable;
    }
}
