package com.ixtafen.guoj.canvas.brush.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixtafen.guoj.canvas.R;

import painting.BitmapTinter;

import stroke.StrokeRenderer;

/**
 * Brush that stamps a drawable, tinted with the brush colour, along the stroke. A stamp is the
 * image's width times getScale() on each side.
 */
public abstract class BaseImgBrush extends StrokeRenderer {
    protected Bitmap brushBitmap;
    protected Rect srcRect;
    protected Rect dstRect;
    /** Half the image width in px. */
    protected float halfSize;
    /** 2dp in px, the unit of the subclasses' spacing and scatter. */
    protected float baseSize;

    public BaseImgBrush(Context context) {
        super(context);
        brushBitmap = BitmapFactory.decodeResource(context.getResources(), getBrushResId());
        srcRect = new Rect(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight());
        dstRect = new Rect();
        halfSize = brushBitmap.getWidth() / 2f;
        baseSize = context.getResources().getDimension(R.dimen.dimen_2dp);
    }

    protected abstract int getBrushResId();

    protected float getScale() {
        return 1f;
    }

    @Override
    public void drawStampAt(Canvas canvas, float x, float y) {
        float half = halfSize * getScale();
        dstRect.set((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half));
        canvas.drawBitmap(brushBitmap, srcRect, dstRect, null);
        updateBounds(x, y, half);
    }

    @Override
    protected void drawSinglePoint(Canvas canvas) {
        drawStampAt(canvas, getPoint(0).getX(), getPoint(0).getY());
    }

    @Override
    protected int getSpacing() {
        return Math.max(1, (int) (halfSize * getScale()));
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        brushBitmap = BitmapTinter.tintBitmap(brushBitmap, color);
    }
}
