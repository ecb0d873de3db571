package com.bratenor.huotu.base.swipe;

import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity base of BaseActivity.
 */
public class SwipeBackActivity extends FragmentActivity {
}
