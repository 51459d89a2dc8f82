/*
 * Glowing dot brush. Each stamp paints a soft radial glow in the brush color, and white core dots
 * are drawn behind the pen once it has moved more than minDistance away, so they land on top of
 * the glow. Stamp positions wait in a queue, which is flushed when the newest point's x plus y is
 * zero.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.bean.base.Point;

import java.util.ArrayList;
import java.util.List;

import stroke.StrokeRenderer;

public class FaGuangDian extends StrokeRenderer {
	
	private Paint glowPaint;
	private List points;
	/**
	 * Counts stamps so that only every second stamp position is queued.
	 */
	private int stampCount = 0;
	
	private float dotRadius = context.getResources().getDimension(R.dimen.dimen_2dp);
	private float glowRadius = context.getResources().getDimension(R.dimen.dimen_10dp);
	private float minDistance = context.getResources().getDimension(R.dimen.dimen_10dp);
	private float sampleStep = context.getResources().getDimension(R.dimen.dimen_3dp);

	public FaGuangDian(Context context) {
		super(context);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The queue is created lazily here because the flush below sets it to null.
		if (points == null) {
			points = new ArrayList();
		}
		
		super.drawCurve(canvas);
		
		if (getPointFromEnd(0).getX() + getPointFromEnd(0).getY() == 0) {
			if (points.size() == 0) {
				drawSinglePoint(canvas);
			} else {
				for (int i = 0; i < points.size(); i ++) {
					canvas.drawCircle(((Point) points.get(i)).getX(), ((Point) points.get(i)).getY(), dotRadius, paint);
				}
				points = null;
			}
		}
	}
	
	@Override
	protected void drawSinglePoint(Canvas canvas) {
		float x = getPoint(0).getX();
		float y = getPoint(0).getY();
		
		// The glow keeps the brush RGB and fades its alpha through 0x88, 0x44 and 0 at 0, 20% and
		// 100% of glowRadius.
		glowPaint.setShader(new RadialGradient(x, y, glowRadius, new int[] {
				getColor() & 0xFFFFFF | 0x88000000, getColor() & 0xFFFFFF | 0x44000000, getColor() & 0xFFFFFF }, new float[] { 0.0f, 0.20f, 1.0f },
				Shader.TileMode.CLAMP));
		
		// Drawing three times stacks the alpha, so a lone tap gets a stronger halo.
		for (int i = 0; i < 3; i++) {
			canvas.drawCircle(x, y, glowRadius, glowPaint);
		}
		
		canvas.drawCircle(x, y, dotRadius, paint);
		
		updateBounds(x, y, glowRadius);
	}

	@Override
	public void drawStampAt(Canvas canvas, float x, float y) {
		
		glowPaint.setShader(new RadialGradient(x, y, glowRadius, new int[] {
				getColor() & 0xFFFFFF | 0x88000000, getColor() & 0xFFFFFF | 0x44000000, getColor() & 0xFFFFFF }, new float[] { 0.0f, 0.20f, 1.0f },
				Shader.TileMode.CLAMP));
		
		canvas.drawCircle(x, y, glowRadius, glowPaint);
		
		stampCount ++;
		if (stampCount == 2) {
			points.add(new Point(x, y));
			// The queue is oldest first. Dots are drawn from the front until a point is still
			// within minDistance; the drawn points are then removed from index removeNumber-1 down
			// to 0.
			int removeNumber = 0;
			for (int i = 0; i < points.size(); i++) {
				Point point = (Point) points.get(i);
				if (distanceBetween(point.getX(), point.getY(), x, y) > minDistance) {
					canvas.drawCircle(point.getX(), point.getY(), dotRadius, paint);
					removeNumber ++;
				} else {
					break;
				}
			}
			for (int i = removeNumber - 1; i >= 0; i --) {
				points.remove(i);
			}
			stampCount = 0;
		}
		updateBounds(x, y, glowRadius);
	}

	@Override
	protected int getSpacing() {
		return (int) sampleStep;
	}
	
	@Override
	protected void initPaint() {
		super.initPaint();
		paint.setColor(Color.WHITE);
		
		glowPaint = new Paint();
		glowPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void setColor(int color) {
		action.setColor(color);
	}
}
