/*
 * Draws the view's drawable centre-cropped into the padded content area through a BitmapShader and
 * fills a rounded rectangle with it, the corner radius being 6 dp. onDraw gets its bitmap from
 * getBitmap, which returns a BitmapDrawable's own bitmap or draws any other drawable once, at its
 * intrinsic size, into a cached bitmap. With no bitmap, or with an empty content area, onDraw
 * falls back to ImageView's own drawing. drawShape is the one step a subclass can override to fill
 * a different shape with the same shader paint.
 */
package com.dorvivex.yh.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture centre-cropped into a rectangle with rounded corners. A drawable
 * without a size of its own (a plain colour) is drawn the ordinary way.
 */
public class RoundImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();
    /**
     * Set once at construction from 6 density-independent pixels; for example, a density of 2
     * gives 12 px corners.
     */
    private final float cornerRadius;
    private Drawable cachedDrawable;
    private Bitmap cachedBitmap;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        // This is the content area inside the padding, in view coordinates. Its width or height is
        // zero or negative when the padding takes up the whole view, and that case is caught just
        // below.
        drawRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (bitmap == null || drawRect.width() <= 0 || drawRect.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover the whole area and crops the overflow. For
        // example, a 200x200 bitmap in a 100x50 area scales by 0.5 to 100x100, and the translation
        // below moves it up by 25 so the middle 50 rows show.
        float scale = Math.max(drawRect.width() / bitmap.getWidth(), drawRect.height() / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(drawRect.left + (drawRect.width() - bitmap.getWidth() * scale) / 2f,
                drawRect.top + (drawRect.height() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        drawShape(canvas, drawRect, bitmapPaint);
    }

    /** Fills the shape of the picture with paint; rect is the content area. */
    protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The cache is keyed on drawable identity, so a non-bitmap drawable is drawn into a bitmap
        // only when a different object is set. A drawable without an intrinsic size is remembered
        // with a null bitmap, so onDraw keeps falling back for it.
        if (drawable != cachedDrawable) {
            cachedDrawable = drawable;
            cachedBitmap = null;
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w > 0 && h > 0) {
                cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(cachedBitmap);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(c);
            }
        }
        return cachedBitmap;
    }
}
