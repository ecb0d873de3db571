package com.bratenor.huotu.view.listener;

import android.view.View;

/** The confirmed wheel positions of a PickerView. */
public interface PickerListener {
    void onMultiOptionsSelect(int option1, int option2, int option3, int option4, View view);

    void onOptionsSelect(int option1, int option2, int option3, View view);
}
