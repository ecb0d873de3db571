/*
 * Wraps the title bar views found by id in the given area and configures them through chained
 * setters that take effect at once. The rightTextSet and rightIconSet flags record which right
 * views were configured. setRightHidden can then hide both and later show again only those.
 */
package com.bratenor.huotu.base;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.huotu.R;

/**
 * 标题栏: sets up the back button, title and right text/icon inside act_base's title_bar. The
 * back button shows only after enableBack(); the right views only once set.
 */
public class TitleBarBuilder {
    private final View titleBar;
    private final ImageView backButton;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView rightIcon;
    /**
     * Set by enableBack and read by hasBackButton.
     */
    private boolean backEnabled;
    private boolean rightTextSet;
    private boolean rightIconSet;

    /**
     * The area must contain title_back, title_text, title_right_text and title_right_icon. Every
     * view but the title starts hidden.
     */
    public TitleBarBuilder(View titleBarArea) {
        titleBar = titleBarArea;
        backButton = titleBarArea.findViewById(R.id.title_back);
        titleText = titleBarArea.findViewById(R.id.title_text);
        rightText = titleBarArea.findViewById(R.id.title_right_text);
        rightIcon = titleBarArea.findViewById(R.id.title_right_icon);
        backButton.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }

    public TitleBarBuilder enableBack() {
        backEnabled = true;
        // Only makes the button visible; no click listener is attached to it in this class.
        backButton.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder setBackIcon(@DrawableRes int resId) {
        backButton.setImageResource(resId);
        return this;
    }

    public TitleBarBuilder setBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
        return this;
    }

    public TitleBarBuilder setBackgroundColorRes(@ColorRes int colorRes) {
        // Resolves the colour resource with the title bar's own context before applying it.
        return setBackgroundColor(ContextCompat.getColor(titleBar.getContext(), colorRes));
    }

    public TitleBarBuilder setTitle(@StringRes int resId) {
        titleText.setText(resId);
        return this;
    }

    public TitleBarBuilder setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public TitleBarBuilder setTitleColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    public TitleBarBuilder setRightText(@StringRes int resId, View.OnClickListener listener) {
        rightTextSet = true;
        rightText.setText(resId);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder setRightTextColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    public TitleBarBuilder setRightIcon(@DrawableRes int resId, View.OnClickListener listener) {
        rightIconSet = true;
        rightIcon.setImageResource(resId);
        rightIcon.setOnClickListener(listener);
        rightIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder setRightHidden(boolean hidden) {
        // After setRightText alone, setRightHidden(false) shows the text and keeps the icon gone,
        // while setRightHidden(true) hides both.
        rightText.setVisibility(!hidden && rightTextSet ? View.VISIBLE : View.GONE);
        rightIcon.setVisibility(!hidden && rightIconSet ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Every setter applies at once, so this only ends the chain.
     */
    public TitleBarBuilder build() {
        return this;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    /**
     * True once enableBack() has been called; nothing here sets it back to false.
     */
    public boolean hasBackButton() {
        return backEnabled;
    }

    public View getBackButton() {
        return backButton;
    }
}
