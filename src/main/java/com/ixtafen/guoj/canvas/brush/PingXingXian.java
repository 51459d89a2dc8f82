/*
 * Parallel-line brush that fills a band between two smoothed curves beside the stroke. draw moves
 * two anchors by the latest pointer step, scaled by 0.8 and 1.2, and keeps the previous and new
 * midpoints as controls. Once a previous control exists, it passes three points per curve to
 * drawParallelCurves. That method samples both curves and stamps dots along the straight line
 * joining each pair of samples.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.action.base.BaseAction;
import com.ixtafen.guoj.canvas.bean.base.Point;

import stroke.StrokeRenderer;

/**
 * 平行线
 *
 */
public class PingXingXian extends StrokeRenderer {

    /**
     * anchors[i] trails the stroke; oldControls and newControls hold the midpoints from the
     * previous and the current draw.
     */
    private Point[] anchors;
    private Point[] oldControls, newControls;

    public PingXingXian(Context context) {
        super(context);
        anchors = new Point[2];
        oldControls = new Point[2];
        newControls = new Point[2];
    }

    @Override
    protected void onInitialize() {
        action = new BaseAction();
    }

    private void drawParallelCurves(Canvas canvas, Point[] points) {
        float[] line = new float[2];
        float[] interpolatedLineX = new float[2];
        float[] interpolatedLineY = new float[2];
        // segment grows by 0.01 as a float, giving roughly a hundred samples. For each sample,
        // points[3i..3i+2] are blended by nested lerp calls into one position on curve i.
        for (float segment = 0; segment < 1.f; segment += .01) {
            for (int i = 0; i < 2; i++) {
                line[0] = lerp(lerp(points[i * 3].getX(), points[i * 3 + 1].getX(), segment),
                        lerp(points[i * 3 + 1].getX(), points[i * 3 + 2].getX(), segment),
                        segment);
                line[1] = lerp(lerp(points[i * 3].getY(), points[i * 3 + 1].getY(), segment),
                        lerp(points[i * 3 + 1].getY(), points[i * 3 + 2].getY(), segment),
                        segment);
                interpolatedLineX[i] = line[0];
                interpolatedLineY[i] = line[1];
            }
            // Twenty dots run from curve 1's sample toward curve 0's and stop one twentieth short
            // of it, which fills the gap between the curves.
            for (int i = 0; i < 20; i++) {
                drawStampAt(canvas,
                        interpolatedLineX[1] + ((interpolatedLineX[0] - interpolatedLineX[1])
                                / 20f * i),
                        interpolatedLineY[1] + ((interpolatedLineY[0] - interpolatedLineY[1])
                                / 20f * i));
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        if (!isOriginPoint()) {
            Point[] guidelines = new Point[6];
            for (int i = 0; i < 2; i++) {
                // On the first draw both anchors start at the second-to-last point, so the curves
                // begin together and separate as the scales differ. A step of (10, 0) moves anchor
                // 0 by 8 and anchor 1 by 12.
                if (anchors[i] == null) {
                    anchors[i] = new Point(getPointFromEnd(1).getX(),
                            getPointFromEnd(1).getY());
                }
                float scale = 0.8f + i * 0.4f;
                float newX = anchors[i].getX()
                        + (getPointFromEnd(0).getX() - getPointFromEnd(1).getX()) * scale;
                float newY = anchors[i].getY()
                        + (getPointFromEnd(0).getY() - getPointFromEnd(1).getY()) * scale;

                // 保存之前的点
                oldControls[i] = newControls[i];
                newControls[i] = midpoint(anchors[i], new Point(newX, newY));
                if (oldControls[i] != null) {
                    guidelines[3 * i] = oldControls[i];
                    guidelines[3 * i + 1] = anchors[i];
                    guidelines[3 * i + 2] = newControls[i];
                }
                anchors[i] = new Point(newX, newY);
            }
            // The first draw only seeds newControls. Both indices get a previous control on the
            // same call, so checking index 0 is enough.
            if (oldControls[0] != null) {
                drawParallelCurves(canvas, guidelines);
            }
        }
    }

    @Override
    public void drawStampAt(Canvas canvas, float x, float y) {
        updateBounds(x, y, 1f);
        canvas.drawCircle(x, y, 1, paint);
    }
}
