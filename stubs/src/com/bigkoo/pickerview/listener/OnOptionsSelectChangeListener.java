// Stand-in for Android-PickerView's wheel change listener (com.bigkoo.pickerview.listener), which
// is not served.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
