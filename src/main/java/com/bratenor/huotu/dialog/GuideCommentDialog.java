/*
 * Fills a DefaultDialog with this prompt's message and its two button labels from string
 * resources. The constructor is private, so instances come only from Builder.
 */
package com.bratenor.huotu.dialog;

import android.app.Activity;

import com.bratenor.huotu.R;

/**
 * Asks the user to rate the app in the store.
 */
public class GuideCommentDialog extends DefaultDialog {

    private GuideCommentDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.dialog_guide_comment));
        setNegativeText(activity.getString(R.string.dialog_later));
        setPositiveText(activity.getString(R.string.dialog_guide_comment_ok));
    }

    public static class Builder extends DefaultDialog.Builder<GuideCommentDialog> {
        public Builder(Activity activity) {
            // Creates the dialog right away, so listeners set on the builder go straight onto it.
            super(new GuideCommentDialog(activity));
        }
    }
}
