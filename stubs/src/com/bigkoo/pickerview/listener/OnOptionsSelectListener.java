// Stand-in for Android-PickerView's confirm listener (com.bigkoo.pickerview.listener), which is
// not served.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
