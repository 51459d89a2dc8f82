/*
 * Fill brush that paints each curve segment as a closed, half-transparent polygon. drawCurve
 * starts a new Path at the stroke's first point, joins the last drawn point, and runs the base
 * curve drawing, during which any drawStampAt call appends a vertex. It then closes the path back
 * to the first point and fills it.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import stroke.StrokeRenderer;

/**
 * 路径填充笔
 *
 */
public class PathFill extends StrokeRenderer {

    private Path path;

    public PathFill(Context context) {
        super(context);
    }

    @Override
    protected void drawCurve(Canvas canvas) {
        path = new Path();
        path.moveTo(getPoint(0).getX(), getPoint(0).getY());
        if (lastDrawnPoint != null) {
            path.lineTo(lastDrawnPoint.getX(), lastDrawnPoint.getY());
        }
        super.drawCurve(canvas);
        path.lineTo(getPoint(0).getX(), getPoint(0).getY());
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void drawStampAt(Canvas canvas, float x, float y) {
        path.lineTo(x, y);
        lastDrawnPoint.setX(x);
        lastDrawnPoint.setY(y);
        updateBounds(x, y, 1f);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void setColor(int color) {
        action.setColor(color);
        if (paint != null) {
            // 填充色固定为半透明
            paint.setColor(color & 0x00FFFFFF | 0x88000000);
        }
    }
}
