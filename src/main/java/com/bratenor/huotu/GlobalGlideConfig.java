package com.bratenor.huotu;

import com.bumptech.glide.module.a;

/**
 * Declares nothing of its own; all behaviour comes from the superclass.
 */
public final class GlobalGlideConfig extends a {
}
