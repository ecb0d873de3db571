/*
 * Builds and shows the app's DefaultDialog prompts from string resources. Each call makes a new
 * dialog, sets its message, button texts and listeners, then shows it. The listeners passed in are
 * attached as they are and run when their button is pressed.
 */
package com.bratenor.huotu.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.dialog.DefaultDialog;

public class DialogUtils {

    /** Offers to add the home-screen widget. */
    public static void showGuideAddDialog(Activity activity, View.OnClickListener cancel, View.OnClickListener ok) {
        // With a null or finishing Activity, nothing is shown and neither listener ever runs, and
        // the caller is not told.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DefaultDialog dialog = new DefaultDialog(activity);
        dialog.setMessage(activity.getString(R.string.dialog_guide_add_widget));
        dialog.setNegativeText(activity.getString(R.string.dialog_later));
        dialog.setPositiveText(activity.getString(R.string.dialog_guide_add_widget_ok));
        dialog.setNegativeListener(cancel);
        dialog.setPositiveListener(ok);
        dialog.show();
    }

    /** Asks before a habit is deleted, with its icon on its colour; ok runs on confirm only. */
    public static void showDeleteHabitDialog(Activity activity, String whiteIcon, String highColor, View.OnClickListener ok) {
        DefaultDialog dialog = new DefaultDialog(activity);
        // highColor must be text that Color.parseColor accepts, such as "#RRGGBB"; any other text
        // throws IllegalArgumentException before the dialog is shown.
        dialog.setIcon(whiteIcon, Color.parseColor(highColor));
        dialog.setMessage(activity.getString(R.string.dialog_delete_habit));
        dialog.setPositiveText(activity.getString(R.string.delete));
        dialog.setPositiveListener(ok);
        dialog.show();
    }
}
