/*
 * setMark stores the clamped mark and redraws. onMeasure asks for room for five stars of 14dp with
 * 2dp gaps. onDraw fits the stars into whatever size the view got and draws each one as a
 * ten-point path in onPaint or offPaint. A single Path is reused for every star.
 */
package com.dorvivex.yh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row showing a mark: setMark(n) lights the first n stars (n is held to 0..5), the
 * rest stay grey.
 */
public class RatingView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float density;
    private int mark = 0;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        onPaint.setColor(0xFFFFB400);
        offPaint.setColor(0xFFDDDDDD);
    }

    public void setMark(int mark) {
        // Example: 7 becomes 5 and -1 becomes 0.
        this.mark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (14 * density);
        int gap = (int) (2 * density);
        // At density 2: 5 × 28 + 4 × 4 = 156px plus the horizontal padding.
        int width = STAR_COUNT * star + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight();
        int height = star + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = 2 * density;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * gap;
        // The star size is the smaller of a fifth of the width left after the gaps and the inner
        // height, so the stars stay square when the view is stretched.
        float size = Math.min(availableWidth / STAR_COUNT, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float outer = size / 2f;
        // The inner corners lie at 0.4 of the outer radius, which sets how deep the notches
        // between the points are.
        float inner = outer * 0.4f;
        // Stars are centred vertically in the inner height, whatever height the layout gave.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int s = 0; s < STAR_COUNT; s++) {
            float cx = getPaddingLeft() + s * (size + gap) + outer;
            starPath.reset();
            for (int p = 0; p < 10; p++) {
                // Steps of 36° start at −90°, so point 0 sits straight above the centre; canvas y
                // grows downwards.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                // Even points use the outer radius and odd ones the inner, giving five tips and
                // five notches.
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    starPath.moveTo(x, y);
                } else {
                    starPath.lineTo(x, y);
                }
            }
            starPath.close();
            // Stars with index below mark are lit; mark 0 leaves all five grey.
            canvas.drawPath(starPath, s < mark ? onPaint : offPaint);
        }
    }
}
