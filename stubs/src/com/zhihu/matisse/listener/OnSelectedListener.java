// Stand-in for Matisse's selection listener (com.zhihu.matisse.listener), which is not served.
// Android's own picker reports only its final result, so nothing calls it.
package com.zhihu.matisse.listener;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
