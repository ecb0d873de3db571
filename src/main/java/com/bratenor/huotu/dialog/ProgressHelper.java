package com.bratenor.huotu.dialog;

import android.content.Context;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Holds the sign page's progress wheel and sets its colour.
 */
public class ProgressHelper {
    private ProgressWheel progressWheel;

    public ProgressHelper(Context context) {
    }

    public void bind(ProgressWheel wheel) {
        progressWheel = wheel;
    }

    public void setBarColor(int color) {
        if (progressWheel != null) {
            progressWheel.setBarColor(color);
        }
    }
}
