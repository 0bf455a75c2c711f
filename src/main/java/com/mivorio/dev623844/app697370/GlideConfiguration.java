package com.mivorio.dev623844.app697370;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide module that sets app-wide decoding options.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Decode images as ARGB_8888.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
