/*
 * A Matisse picker filter that checks GIF items only. It reads the picture's width and height
 * without decoding its pixels. It rejects the item with a dialog message when either side is below
 * the minimum or the byte size is above the maximum.
 */
package com.bratenor.huotu.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.bratenor.huotu.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * Refuses GIFs smaller than the minimum size or larger than the maximum byte count.
 */
public class GifSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.singleton(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            // Returning null lets the item through.
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.getContentUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            L.e("GifSizeFilter", "read bounds: " + e);
        }
        if (options.outWidth < minWidth || options.outHeight < minHeight || item.size > maxSize) {
            // The message gets the minimum width and the maximum size in whole megabytes by
            // integer division, so 5242880 bytes gives "5" and 3000000 bytes gives "2".
            return new IncapableCause(IncapableCause.DIALOG, context.getString(R.string.gif_size_error,
                    minWidth, String.valueOf(maxSize / 1024 / 1024)));
        }
        return null;
    }
}
