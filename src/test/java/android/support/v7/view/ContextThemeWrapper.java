// Test-only stand-in for appcompat-v7's ContextThemeWrapper, which is not on the class path. Glide's
// DrawableDecoderCompat names it; Android resolves it lazily and Glide catches its absence, but the
// JVM's verifier needs it to load DrawableDecoderCompat at all, so every Glide placeholder failed
// under Robolectric. With it, Glide falls back (as on Android) to loading the drawable itself.
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
