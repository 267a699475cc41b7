/*
 * Overrides RoundImageView's drawShape to draw a circle; the three constructors only pass their
 * arguments on.
 */
package com.dorvivex.yh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageView that shows its picture centre-cropped into the largest circle that fits (avatars).
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
        // The radius is half the shorter side and the centre is rect's centre, e.g. a 100 by 60
        // rect gets a circle of radius 30.
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, paint);
    }
}
