package com.bratenor.huotu.dialog;

import android.app.Activity;
import android.view.View;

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

    public static class Builder {
        private final GuideCommentDialog dialog;

        public Builder(Activity activity) {
            dialog = new GuideCommentDialog(activity);
        }

        public Builder setCancelClickListener(View.OnClickListener listener) {
            dialog.setNegativeListener(listener);
            return this;
        }

        public Builder setConfirmClickListener(View.OnClickListener listener) {
            dialog.setPositiveListener(listener);
            return this;
        }

        public GuideCommentDialog build() {
            return dialog;
        }
    }
}
