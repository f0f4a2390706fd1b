/*
 * A RecyclerView that drops its adapter as it leaves the window, so a detached list no longer
 * holds its adapter or views.
 */
package com.mivorio.dev554305.app734553;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With true, swapAdapter removes and recycles the current views; passing null leaves no
        // adapter until one is set again.
        swapAdapter(null, true);
    }
}
