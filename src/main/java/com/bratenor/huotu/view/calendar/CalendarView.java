package com.bratenor.huotu.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.model.event.CalendarOnClick;
import com.bratenor.huotu.model.event.CalendarScroll;

import org.greenrobot.eventbus.EventBus;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A month grid (weeks start on Sunday) showing one month at a time. Days found in the scheme map
 * (keyed by CalendarEntity.toString(), "yyyyMMdd") are filled with their scheme colour.
 * A tap selects a day and posts CalendarOnClick; a horizontal swipe changes the month unless that
 * side is locked, in which case it posts CalendarScroll (left = towards the next month).
 * getCurYear / getCurMonth are the month shown, getCurDay the day selected in it.
 */
public class CalendarView extends View {
    private static final int ROWS = 6;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] weekNames = new String[7];
    private final int headerHeight;
    private final int rowHeight;
    private final int accentColor;
    private final GestureDetector gestureDetector;

    private Map<String, CalendarEntity> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;
    private boolean leftScrollable = true;
    private boolean rightScrollable = true;
    private int curYear;
    private int curMonth;
    private int curDay;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (32 * density);
        rowHeight = (int) (44 * density);
        accentColor = ContextCompat.getColor(context, R.color.color_green);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.5f * density);
        ringPaint.setColor(accentColor);
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekNames[i] = shortWeekdays[Calendar.SUNDAY + i];
        }
        Calendar today = Calendar.getInstance();
        curYear = today.get(Calendar.YEAR);
        curMonth = today.get(Calendar.MONTH) + 1;
        curDay = today.get(Calendar.DAY_OF_MONTH);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                onSwipe(velocityX < 0);
                return true;
            }
        });
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** Shows the month of the date and selects the day, without calling the listener. */
    public void scrollToDate(int year, int month, int day) {
        curYear = year;
        curMonth = month;
        curDay = Math.max(1, Math.min(day, daysInMonth(year, month)));
        invalidate();
    }

    public void scrollToPreviousMonth() {
        changeMonth(-1);
    }

    public void scrollToNextMonth() {
        changeMonth(1);
    }

    /** Whether a swipe to the left (to the next month) is allowed. */
    public void setMonthViewLeftScrollable(boolean scrollable) {
        leftScrollable = scrollable;
    }

    /** Whether a swipe to the right (to the previous month) is allowed. */
    public void setMonthViewRightScrollable(boolean scrollable) {
        rightScrollable = scrollable;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** The marked days, keyed by CalendarEntity.toString() ("yyyyMMdd"). */
    public void setSchemeDate(Map<String, CalendarEntity> schemeDate) {
        schemes = schemeDate == null ? new HashMap<>() : schemeDate;
        invalidate();
    }

    private void changeMonth(int step) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(curYear, curMonth - 1, 1);
        calendar.add(Calendar.MONTH, step);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
        scrollToDate(year, month, thisMonth ? today.get(Calendar.DAY_OF_MONTH) : 1);
        if (listener != null) {
            listener.onCalendarSelect(entityOf(curDay), false);
        }
    }

    private void onSwipe(boolean left) {
        if (left ? leftScrollable : rightScrollable) {
            changeMonth(left ? 1 : -1);
        } else {
            EventBus.getDefault().post(new CalendarScroll(left));
        }
    }

    private void onTap(float x, float y) {
        if (y < headerHeight || getWidth() == 0) {
            return;
        }
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - headerHeight) / rowHeight);
        int day = row * 7 + col - firstColumn() + 1;
        if (col > 6 || day < 1 || day > daysInMonth(curYear, curMonth)) {
            return;
        }
        curDay = day;
        invalidate();
        CalendarEntity entity = entityOf(day);
        EventBus.getDefault().post(new CalendarOnClick(entity));
        if (listener != null) {
            listener.onCalendarSelect(entity, true);
        }
    }

    /** The map's entity for the day of the shown month, or a plain one. */
    private CalendarEntity entityOf(int day) {
        CalendarEntity entity = new CalendarEntity(curYear, curMonth, day);
        CalendarEntity marked = schemes.get(entity.toString());
        return marked != null ? marked : entity;
    }

    private int firstColumn() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(curYear, curMonth - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(headerHeight + ROWS * rowHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekNames[i], cellWidth * i + cellWidth / 2, headerHeight / 2f - textOffset, textPaint);
        }

        float radius = Math.min(cellWidth, rowHeight) * 0.4f;
        int first = firstColumn();
        int days = daysInMonth(curYear, curMonth);
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = cellWidth * (index % 7) + cellWidth / 2;
            float cy = headerHeight + rowHeight * (index / 7) + rowHeight / 2f;
            CalendarEntity entity = new CalendarEntity(curYear, curMonth, day);
            CalendarEntity marked = schemes.get(entity.toString());
            boolean filled = marked != null && !TextUtils.isEmpty(marked.getScheme());
            if (filled) {
                fillPaint.setColor(marked.getSchemeColor() != 0 ? marked.getSchemeColor() : accentColor);
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            if (day == curDay) {
                canvas.drawCircle(cx, cy, radius, ringPaint);
            }
            boolean today = entity.isCurrentDay();
            textPaint.setTypeface(today ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textPaint.setColor(filled ? Color.WHITE : today ? accentColor : Color.DKGRAY);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
        }
    }

    public interface OnCalendarSelectListener {
        /** A day was selected: by a tap (isClick) or by a month change. */
        void onCalendarSelect(CalendarEntity calendar, boolean isClick);

        void onCalendarSelectOnly(CalendarEntity calendar);
    }
}
