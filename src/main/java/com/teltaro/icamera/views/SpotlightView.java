package com.teltaro.icamera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that dims its whole area and highlights a target element by clearing
 * a hole (a rounded rectangle or a bitmap mask) in the overlay.
 *
 *   onDraw() -> saveLayer(All) -> draw dim -> DST_OUT clear hole -> restore
 *
 * Call setHighlightRect() or setMaskBitmap() to change the hole.
 */
public class SpotlightView extends View {

    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectF highlightRect = null;
    public Bitmap maskBitmap = null;

    public SpotlightView(Context context) {
        this(context, null);
    }

    public SpotlightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpotlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_OUT requires an offscreen layer; put it in a HW layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // 0xB3 is 179 of 255 alpha, about 70 %.
        overlayPaint.setColor(0xB3000000); // 70%
        overlayPaint.setStyle(Paint.Style.FILL);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // DST_OUT only clears pixels within this layer, so the hole removes the dim and leaves the
        // content under the view untouched.
        int save = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);

        // 1. Dim the whole view
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);

        // 2. Cut a transparent hole where the target element is
        if (maskBitmap != null) {
            // The mask is drawn unscaled at the origin. Its alpha decides how much dim is removed,
            // and partly transparent pixels only partly clear it.
            canvas.drawBitmap(maskBitmap, 0f, 0f, clearPaint);
        } else if (highlightRect != null) {
            float density = getResources().getDisplayMetrics().density;
            // The corner radius is 8 dp. For example, density 2.0 gives 16 px.
            canvas.drawRoundRect(highlightRect, 8 * density, 8 * density, clearPaint);
        }

        canvas.restoreToCount(save);
    }

    /**
     * Set the highlight hole bounds in view coordinates.
     */
    public void setHighlightRect(RectF rect) {
        maskBitmap = null;
        // The rectangle is copied so later changes to the caller's object do not move the hole.
        highlightRect = new RectF(rect);
        invalidate();
    }

    /**
     * Use a bitmap as the highlight mask; a recycled bitmap is ignored.
     * Opaque pixels in the bitmap cut the visible hole.
     * Bitmap should be the same size as the overlay.
     */
    public void setMaskBitmap(Bitmap maskBitmap) {
        // A recycled bitmap leaves the current hole unchanged. Passing null clears both holes and
        // leaves the whole view dimmed.
        if (maskBitmap != null && maskBitmap.isRecycled()) {
            return;
        }
        this.maskBitmap = maskBitmap;
        this.highlightRect = null;
        invalidate();
    }

}
