/*
 * Bubble brush that stamps a tinted bubble bitmap at scattered spots along the stroke. draw fires
 * only when the newest point is farther than threshold from lastDrawnPoint. placeBubble derives
 * size and offset from Random instances seeded by the point's integer coordinates, so a given
 * position always gives the same bubble. A new threshold is then seeded by the point count.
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
 * 气泡
 *
 */
public class QiPao extends StrokeRenderer {

    private Bitmap bitmap;
    private Rect srcRect;
    private Rect dstRect;
    private int baseSize;
    private int size;
    /**
     * Minimum distance between bubbles. It starts at 0, so the first move away from lastDrawnPoint
     * draws.
     */
    private float threshold;

    public QiPao(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.qipao);
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect = new Rect();
        // Eight times the 1dp dimension, or 16 when that truncates to zero or below.
        baseSize = ((int) this.context.getResources().getDimension(R.dimen.dimen_1dp)) * 8;
        if (baseSize <= 0) {
            baseSize = 16;
        }
    }

    private boolean isFarEnough() {
        float dx = getPointFromEnd(0).getX() - lastDrawnPoint.getX();
        float dy = getPointFromEnd(0).getY() - lastDrawnPoint.getY();
        return dx * dx + dy * dy > threshold * threshold;
    }

    private void placeBubble() {
        int x = (int) getPointFromEnd(0).getX();
        int y = (int) getPointFromEnd(0).getY();
        try {
            // With baseSize 16, size runs 16 to 31, x and y shift by -48 to 47, and the rectangle
            // is 2*size wide. nextInt throws IllegalArgumentException for a non-positive bound,
            // and the catch repeats the draws with absolute-valued seeds.
            size = new Random((x * y) << 3).nextInt(baseSize) + baseSize;
            x = new Random(x << 10).nextInt(baseSize * 6) + x - baseSize * 3;
            y = new Random(y << 10).nextInt(baseSize * 6) + y - baseSize * 3;
        } catch (IllegalArgumentException e) {
            long sameRandomLong = (x * y) << 3;
            long xxRandomLong = x << 3;
            long yyRandomLong = y << 3;
            sameRandomLong = sameRandomLong > 0 ? sameRandomLong : -sameRandomLong;
            xxRandomLong = xxRandomLong > 0 ? xxRandomLong : -xxRandomLong;
            yyRandomLong = yyRandomLong > 0 ? yyRandomLong : -yyRandomLong;
            size = new Random(sameRandomLong).nextInt(baseSize) + baseSize;
            x = new Random(xxRandomLong).nextInt(baseSize * 6) + x - baseSize * 3;
            y = new Random(yyRandomLong).nextInt(baseSize * 6) + y - baseSize * 3;
        }
        dstRect.set(x - size, y - size, x + size, y + size);
        updateBounds(x, y, size);
    }


    @Override
    public void addPoint(Point point) {
        // Only appends to the action's point list; stamping happens in draw.
        action.getPoints().add(point);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isOriginPoint() && isFarEnough()) {
            placeBubble();
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            try {
                // With baseSize 16, the next gap is 8 to 55.
                threshold = new Random(getPointCount() << 10).nextInt(baseSize * 3) + baseSize / 2;
            } catch (IllegalArgumentException e) {
                threshold = new Random(getPointCount() + 1).nextInt(baseSize * 3) + baseSize / 2;
            }
            lastDrawnPoint = getPointFromEnd(0);
        }
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // Each call tints the current bitmap, which may already carry an earlier tint.
        bitmap = BitmapTinter.tintBitmap(bitmap, color);
    }
}
