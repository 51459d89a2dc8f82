/*
 * Art brush that stamps three jittered, individually tinted copies of one bitmap around each new
 * stroke point. The constructor decodes the bitmap and sizes a pixels buffer to it, and that
 * buffer is passed to every BitmapTinter call. draw scatters the copies, placeStamp jitters and
 * sizes dstRect, and setColor stores the colour used for later tints.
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

/**
 * 艺术笔
 *
 */
public class YiShuBi extends StrokeRenderer {
    private Bitmap sourceBitmap;
    private int color;
    private int[] pixels;
    private Rect srcRect;
    private Rect dstRect;
    private int brushSize;

    public YiShuBi(Context context) {
        super(context);
        pixels = new int[(sourceBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.yishubi)).getWidth() * sourceBitmap.getHeight()];
        // color is still 0 here, so the source is first tinted with that default.
        sourceBitmap = BitmapTinter.tintBitmapAdjusted(sourceBitmap, color, 0, pixels);
        srcRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        dstRect = new Rect();
        brushSize = sourceBitmap.getWidth();
        lastDrawnPoint = new Point();
    }

    private void placeStamp(float x, float y) {
        // Seeded jitter of -10..9 pixels per axis; the same coordinates always jitter the same
        // way.
        x = x + new Random(((int)x) << 10).nextInt(20) - 10.0f;
        y = y + new Random(((int)y) << 10).nextInt(20) - 10.0f;
        dstRect.set(
                ((int) x) - brushSize / 2,
                ((int) y) - brushSize / 2,
                ((int) x) + brushSize / 2,
                ((int) y) + brushSize / 2);
        updateBounds(x, y, brushSize / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isOriginPoint()) {
            for (int i = 0; i < 3; i++) {
                // Offsets fall in -brushSize/4..brushSize/4. For i = 0 the shift is 0, so the seed
                // is the truncated coordinate itself. nextInt needs a brushSize of at least 2.
                float x = getPointFromEnd(0).getX() + new Random(((int)getPointFromEnd(0).getX()) << (i * 10)).nextInt(brushSize / 2) - brushSize / 4;
                float y = getPointFromEnd(0).getY() + new Random(((int)getPointFromEnd(0).getY()) << (i * 10)).nextInt(brushSize / 2) - brushSize / 4;
                updateBounds(x, y, brushSize);
                placeStamp(x, y);
                // Seeding with x*y varies the tint per stamp.
                canvas.drawBitmap(BitmapTinter.tintBitmapAdjusted(sourceBitmap, color, (int) (x * y), pixels), srcRect, dstRect, null);
            }
            lastDrawnPoint = getPointFromEnd(0);
        }
    }

    @Override
    protected void drawSinglePoint(Canvas canvas) {
        placeStamp(getPoint(0).getX(), getPoint(0).getY());
        // Tinted with the current colour, without per-stamp variation.
        canvas.drawBitmap(BitmapTinter.tintBitmapAdjusted(sourceBitmap, color, 0, pixels), srcRect, dstRect, null);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        this.color = color;
    }

    @Override
    public void drawStampAt(Canvas canvas, float x, float y) {
        // Only positions dstRect and grows the bounds; no bitmap is drawn here.
        placeStamp(x, y);
    }
}
