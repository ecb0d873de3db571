// Stand-in for Matisse's selection filter (com.zhihu.matisse.filter.Filter), which is not served.
// Android's own picker applies no filters, so nothing calls it; it is the supertype of the app's
// filters.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    /** The types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** null to accept the item, else why it is refused. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether item is of one of constraintTypes(). */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
