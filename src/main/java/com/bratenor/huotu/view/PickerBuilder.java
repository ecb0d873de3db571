package com.bratenor.huotu.view;

import android.content.Context;

import com.bratenor.huotu.view.listener.PickerListener;

public class PickerBuilder {
    private final Context context;
    private final PickerListener listener;
    private String title;

    public PickerBuilder(Context context, PickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public PickerView build() {
        return new PickerView(context, title, listener);
    }
}
