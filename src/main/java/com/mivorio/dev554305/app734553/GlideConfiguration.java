package com.mivorio.dev554305.app734553;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    /**
     * ARGB_8888 costs 4 bytes per pixel, so a 1080x1920 bitmap takes 8,294,400 bytes.
     */
    @Override
    public void a(f_2 builder) {

        // Decode bitmaps as ARGB_8888 by default
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
