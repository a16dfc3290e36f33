package com.sd02.common.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor makes GlideApp, GlideOptions, GlideRequests and GlideRequest
 * in this package from it.
 */
@GlideModule
public final class CommonGlideModule extends AppGlideModule {
}
