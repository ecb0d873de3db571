package com.bratenor.huotu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratenor.huotu.R;

/**
 * An icon-only button: writes its word (its contentDescription) under its drawable, green while
 * selected and dark grey otherwise (color/text_skin_select).
 */
public class WordImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
        paint.setTextAlign(Paint.Align.CENTER);
        // The drawable is laid out above the word.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) paint.getFontSpacing());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ContextCompat.getColorStateList(getContext(), R.color.text_skin_select)
                .getColorForState(getDrawableState(), 0));
        canvas.drawText(String.valueOf(getContentDescription()), getWidth() / 2f, getHeight() - paint.descent(), paint);
    }
}
