/*
 * Builds its whole layout in code: a vertical column with the icon, the message, the check box and
 * a right-aligned row of buttons. The icon and check box start hidden until setIcon or
 * setCheckBoxVisible shows them. Listeners are kept in fields and read only when a button is
 * tapped, so they can be set or replaced at any time before the click. Subclasses set their texts
 * in their constructors and hand out the dialog through Builder.
 */
package com.bratenor.huotu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.utils.ImageLoaderUtils;

/**
 * A plain dialog: an optional icon, a message, an optional check box and two buttons. A button runs its listener,
 * then closes the dialog.
 */
public class DefaultDialog extends Dialog {
    private final ImageView icon;
    private final TextView message;
    private final CheckBox checkBox;
    private final Button positive;
    private final Button negative;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public DefaultDialog(Context context) {
        super(context);
        // This call must come before setContentView, because Android requires window features to
        // be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is smaller because the button row adds its own top margin.
        root.setPadding(padding, padding, padding, dp(context, 8));

        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        root.addView(icon, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));

        message = new TextView(context);
        message.setTextSize(16);
        root.addView(message);

        checkBox = new CheckBox(context);
        checkBox.setText(R.string.dialog_check_delete_events);
        checkBox.setVisibility(View.GONE);
        root.addView(checkBox);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // buttonBarButtonStyle gives flat text buttons like those in platform dialogs.
        negative = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        negative.setText(R.string.dialog_cancel);
        // The listener runs before dismiss, so it can still read isChecked; with no listener the
        // tap only closes the dialog.
        negative.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
            dismiss();
        });
        positive = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        positive.setText(R.string.dialog_ok);
        positive.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
            dismiss();
        });
        // The negative button is added first, so with END gravity the positive button sits
        // rightmost.
        buttons.addView(negative);
        buttons.addView(positive);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 12);
        root.addView(buttons, lp);

        setContentView(root);
    }

    static int dp(Context context, float dp) {
        // Converts dp to pixels and rounds to the nearest pixel: 48 dp at density 1.5 is 72 px,
        // and 3 dp at density 1.5 is 4.5, which rounds to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /** Shows a habit's white icon on a circle of its colour above the message. */
    public void setIcon(String url, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        icon.setBackground(circle);
        ImageLoaderUtils.load(icon, url, R.mipmap.ic_white);
        icon.setVisibility(View.VISIBLE);
    }

    public void setPositiveText(String text) {
        positive.setText(text);
    }

    public void setNegativeText(String text) {
        negative.setText(text);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isChecked() {
        // A hidden box counts as unchecked even if it was ticked before it was hidden.
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    /** The builder of the guide dialogs: their two buttons' listeners, then the dialog. */
    public static class Builder<D extends DefaultDialog> {
        /**
         * The dialog being configured; build returns this same instance on every call.
         */
        private final D dialog;

        /**
         * Protected, so subclasses such as GuideCommentDialog.Builder pass in their own dialog.
         */
        protected Builder(D dialog) {
            this.dialog = dialog;
        }

        public Builder<D> setCancelClickListener(View.OnClickListener listener) {
            dialog.setNegativeListener(listener);
            return this;
        }

        public Builder<D> setConfirmClickListener(View.OnClickListener listener) {
            dialog.setPositiveListener(listener);
            return this;
        }

        public D build() {
            return dialog;
        }
    }
}
