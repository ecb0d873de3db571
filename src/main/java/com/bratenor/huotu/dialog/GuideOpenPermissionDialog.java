package com.bratenor.huotu.dialog;

import android.app.Activity;

import com.bratenor.huotu.R;

/**
 * Asks the user to let the app start on its own, so that the widget and reminders stay current.
 */
public class GuideOpenPermissionDialog extends DefaultDialog {

    private GuideOpenPermissionDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.dialog_guide_permission));
        setNegativeText(activity.getString(R.string.dialog_later));
        setPositiveText(activity.getString(R.string.dialog_guide_permission_ok));
    }

    public static class Builder extends DefaultDialog.Builder<GuideOpenPermissionDialog> {
        public Builder(Activity activity) {
            super(new GuideOpenPermissionDialog(activity));
        }
    }
}
