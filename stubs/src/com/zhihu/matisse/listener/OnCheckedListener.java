// Stand-in for Matisse's "original image" check listener (com.zhihu.matisse.listener), which is
// not served. Android's own picker has no such check, so nothing calls it.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
