/*
 * Parallel-line brush that steers two anchors toward the newest point and clamps each move to a
 * width taken from the stroke's own step size. The previous midpoint, the anchor and the new
 * midpoint form three control points per curve, and drawParallelCurves fills between the two
 * curves with dots. counter gates drawing, and limitLength resets it whenever a move needs no
 * clamping.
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
public class PingXingXian2 extends StrokeRenderer {

    private Point[] anchors;
    private Point[] oldControls, newControls;
    private int counter = 0;

    public PingXingXian2(Context context) {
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
            for (int i = 0; i < 20; i++) {
                drawStampAt(canvas,
                        interpolatedLineX[1] + ((interpolatedLineX[0] - interpolatedLineX[1])
                                / 20f * i),
                        interpolatedLineY[1] + ((interpolatedLineY[0] - interpolatedLineY[1])
                                / 20f * i));
            }
        }

    }

    /**
     * Returns (newX, newY) unchanged when its length is within maxLength; otherwise it scales the
     * vector to that length, so (30, 40) with maxLength 8 becomes (4.8, 6.4). The unclamped branch
     * sets counter to 0, so the next four draw calls skip drawing.
     */
    private Point limitLength(float newX, float newY, float maxLength) {
        Point  result = new Point();
        if (newY * newY + newX * newX > maxLength * maxLength) {
            float dis = distanceBetween(newX, newY, 0, 0);
            result.setX(newX / dis * maxLength);
            result.setY(newY / dis * maxLength);
        } else {
            counter = 0;
            result.setX(newX);
            result.setY(newY);
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        counter++;
        // Drawing resumes only on the fifth call after counter was last zeroed.
        if (!isOriginPoint() && counter > 4) {

            // 求出末尾第五点到第四点的长度
            float bandWidth = distanceBetween(getPointFromEnd(4).getX(), getPointFromEnd(4).getY(),
                    getPointFromEnd(3).getX(), getPointFromEnd(3).getY());
            // 平移因子
            Point factor =
                    new Point(getPointFromEnd(3).getX() - getPointFromEnd(4).getX(), getPointFromEnd(3).getY() - getPointFromEnd(4).getY());

            // bandWidth is the step from the fifth-last to the fourth-last point, and factor is
            // that same step as a vector. Anchor 0 is clamped to 0.8 of the width and anchor 1 to
            // 1.2, and anchor 1's target is pushed four factor steps further.
            Point[] guidelines = new Point[6];
            for (int i = 0; i < 2; i++) {
                // Both anchors start at the stroke's first point.
                if (anchors[i] == null) {
                    anchors[i] = new Point(getPoint(0).getX(), getPoint(0).getY());
                }
                Point point = limitLength(getPointFromEnd(0).getX() - anchors[i].getX() + factor.getX() * (i == 0 ? 0 : 4),
                        getPointFromEnd(0).getY() - anchors[i].getY() + factor.getY() * (i == 0 ? 0 : 4),
                        bandWidth * (i == 0 ? 0.8f : 1.2f));
                float newX = anchors[i].getX() + point.getX();
                float newY = anchors[i].getY() + point.getY();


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
            // The call that first fills newControls draws nothing, since guidelines stay null
            // until a previous control exists.
            if (oldControls[0] != null) {
                drawParallelCurves(canvas, guidelines);
            }
        }
    }

    @Override
    public void drawStampAt(Canvas canvas, float x, float y) {
        // Each dot is a radius-1 circle, and the bounds grow by 1 around it.
        updateBounds(x, y, 1f);
        canvas.drawCircle(x, y, 1, paint);
    }
}
