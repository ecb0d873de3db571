/*
 * A vertical LinearLayoutManager that adds nothing to its parent's behaviour.
 */
package com.bratenor.huotu.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
