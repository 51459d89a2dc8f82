/*
 * As the pen moves, drawCurve records curve points at least 10 apart. draw runs the base draw,
 * then redraws the whole path as one Bézier curve of one-pixel dots, sampled about a hundred times
 * by repeated linear interpolation.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.action.base.BaseAction;
import com.ixtafen.guoj.canvas.bean.base.Point;

import java.util.ArrayList;
import java.util.List;

import stroke.StrokeRenderer;

public class Lines extends StrokeRenderer {
	
	private List points;
	
	public Lines(Context context) {
		super(context);
		points = new ArrayList();
	}
	
	@Override
	protected void onInitialize() {
		action = new BaseAction();
	}
	
	/**
	 * Each call interpolates neighboring points at ratio, which leaves one point fewer, and
	 * recurses until a single point remains; that point is drawn. Three points become two, then
	 * one.
	 */
	private void drawInterpolated(Canvas canvas, List points, float ratio, int depth) {
		List newPoints = new ArrayList(points.size() - 1);
		float x = 0;
		float y = 0;
		for (int i = 1; i < points.size(); ++i) {
			x = lerp(((Point)points.get(i - 1)).getX(), ((Point)points.get(i)).getX(), ratio);
	        y = lerp(((Point)points.get(i - 1)).getY(), ((Point)points.get(i)).getY(), ratio);

			newPoints.add(new Point(x, y));
		}

		if (newPoints.size() > 1) {
			drawInterpolated(canvas, newPoints, ratio, depth + 1);
		} else {
			canvas.drawCircle(x, y, 1, paint);
            updateBounds(x, y, 1);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(points.size() > 1) {
			if (points.size() <= 10) {
				for (float r = 0; r < 1.0d; r += 0.01d) {
	                drawInterpolated(canvas, points, r, 0);
	            }
			} else {
				List newPoints = new ArrayList();
				newPoints.add(points.get(0));
				for (int i = 1; i < 10; i ++) {
					// More than 10 points are cut to the first point plus nine evenly spaced ones;
					// for 25 points the indices are 0, 3, 5, 8, 10, 13, 15, 18, 20 and 23.
					newPoints.add(points.get(Math.round(points.size() * i / 10f)));
				}
				for (float r = 0; r < 1.0d; r += 0.01d) {
	                drawInterpolated(canvas, newPoints, r, 0);
	            }
			}
		}
	}
	
	@Override
	protected void drawCurve(Canvas canvas) {
		float ds = 10f;
        // Samples the quadratic from previousPoint through the second-newest point to smoothPoint
        // at ten ratios, keeping a sample only when it is at least ds from the last kept one.
        for (float r = 0; r < 1.0d; r += 0.1d) {
        	float x1 = lerp(previousPoint.getX(), getPointFromEnd(1).getX(), r);
            float y1 = lerp(previousPoint.getY(), getPointFromEnd(1).getY(), r);
            float x2 = lerp(getPointFromEnd(1).getX(), smoothPoint.getX(), r);
            float y2 = lerp(getPointFromEnd(1).getY(), smoothPoint.getY(), r);
            float x = lerp(x1, x2, r);
            float y = lerp(y1, y2, r);

            if (distanceBetween(x, y, lastDrawnPoint.getX(), lastDrawnPoint.getY()) >= ds) {
            	points.add(new Point(x, y));
            	lastDrawnPoint.setX(x);
                lastDrawnPoint.setY(y);
            }
        }
	}

	@Override
	protected boolean shouldDrawSinglePoint() {
		return false;
	}
}
