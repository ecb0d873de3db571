package com.bratenor.huotu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bratenor.huotu.R;

/**
 * A filled circle with a white tick. playAnimation() grows the circle, then draws the tick.
 */
public class TickView extends View {
    private static final long DURATION = 800;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final Path tickPart = new Path();
    private final Config config = new Config();
    private ValueAnimator animator;
    // 0..0.5 circle, 0.5..1 tick
    private float progress = 1f;

    public TickView(Context context) {
        this(context, null);
    }

    public TickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.color_green));
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public Config getConfig() {
        return config;
    }

    public void playAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (config.listener != null) {
                    config.listener.onAnimationStart(TickView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (config.listener != null) {
                    config.listener.onAnimationEnd(TickView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        tick.reset();
        tick.moveTo(left + size * 0.28f, top + size * 0.52f);
        tick.lineTo(left + size * 0.44f, top + size * 0.67f);
        tick.lineTo(left + size * 0.73f, top + size * 0.36f);
        tickPaint.setStrokeWidth(size * 0.07f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f * Math.min(1f, progress * 2f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        if (progress > 0.5f) {
            PathMeasure measure = new PathMeasure(tick, false);
            tickPart.reset();
            measure.getSegment(0, measure.getLength() * (progress - 0.5f) * 2f, tickPart, true);
            canvas.drawPath(tickPart, tickPaint);
        }
    }

    public static class Config {
        private TickAnimatorListener listener;

        public Config setTickAnimatorListener(TickAnimatorListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface TickAnimatorListener {
        void onAnimationStart(TickView view);

        void onAnimationEnd(TickView view);
    }
}
