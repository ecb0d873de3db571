/*
 * An empty AppGlideModule whose annotation makes Glide's annotation processor generate the app's
 * Glide API.
 */
package com.bratenor.huotu;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlobalGlideConfig extends AppGlideModule {
}
