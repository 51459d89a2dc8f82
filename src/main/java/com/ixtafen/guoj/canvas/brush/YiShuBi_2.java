/*
 * Variant art brush that draws three copies of the tinted bitmap for each new point, each with
 * seeded jitter, size and rotation. placeStamp fills dstRect for each copy, and draw rotates the
 * canvas about the point between save and restore. setColor stores the colour passed to
 * BitmapTinter.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.bean.base.Point;

import java.util.Random;

import stroke.StrokeRenderer;

import painting.BitmapTinter;

public class YiShuBi_2 extends StrokeRenderer {

    private Bitmap sourceBitmap;
    private int color;
    private int[] pixels;
    private Rect srcRect;
    private Rect dstRect;
    private int brushSize;

    public YiShuBi_2(Context context) {
        super(context);
        pixels = new int[(sourceBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.yishubi)).getWidth() * sourceBitmap.getHeight()];
        sourceBitmap = BitmapTinter.tintBitmapAdjusted(sourceBitmap, color, 0, pixels);
        srcRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        dstRect = new Rect();
        brushSize = sourceBitmap.getWidth();
        lastDrawnPoint = new Point();
    }

    private void placeStamp(float x, float y, int index) {
        // index enters the seed so the three copies differ; the jitter is -15..14 pixels.
        x = x + new Random(((int)x) * (index + 1) << 10).nextInt(30) - 15.0f;
        y = y + new Random(((int)y) * (index + 1) << 10).nextInt(30) - 15.0f;
        // The scale factor is 0.5..1.9 in tenths; brushSize 40 with nextInt 7 gives 1.2 and a
        // 48-pixel stamp.
        int size = (int) ((new Random(((int)(x * y)) * (index + 1)).nextInt(15) / 10.0f + 0.5f) * brushSize);
        dstRect.set(
                ((int) x) - size / 2,
                ((int) y) - size / 2,
                ((int) x) + size / 2,
                ((int) y) + size / 2);
        updateBounds(x, y, size / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isOriginPoint()) {
            float x = getPointFromEnd(0).getX();
            float y = getPointFromEnd(0).getY();
            // Covers the stamps around the point, and placeStamp grows the bounds again for each
            // jittered, resized copy.
            updateBounds(x, y, brushSize);
            for (int i = 0; i < 3; i++) {
                placeStamp(x, y, i);
                canvas.save();
                // Rotates 0..359 degrees about the unjittered point; restore undoes the rotation
                // before the next copy.
                canvas.rotate(new Random(((int)(x * y)) * (i + 1)).nextInt(360), x, y);
                canvas.drawBitmap(BitmapTinter.tintBitmapAdjusted(sourceBitmap, color, (int) (x * y), pixels), srcRect, dstRect, null);
                canvas.restore();
            }
            lastDrawnPoint = getPointFromEnd(0);
        }
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        this.color = color;
    }
}
