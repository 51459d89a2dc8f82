/*
 * Glowing line brush. Every stamp queues its position and draws tiny core dots for queued points
 * the pen has left more than minDistance behind. The radial glow is painted only on every seventh
 * stamp. drawCurve runs the base curve, and when the newest point's x plus y is zero it draws all
 * remaining queued dots and clears the queue.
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

public class FaGuangXian extends StrokeRenderer {

	private float dotRadius = context.getResources().getDimension(R.dimen.dimen_1dp);
	
	private Paint glowPaint;
	private List points;
	/**
	 * Cycles from 0 to 6; the glow is drawn only at 0.
	 */
	private int phase = 0; // 0-6
	
	private float glowRadius = context.getResources().getDimension(R.dimen.dimen_10dp);
	private float minDistance = context.getResources().getDimension(R.dimen.dimen_10dp);
	
	public FaGuangXian(Context context) {
		super(context);
		points = new ArrayList();
	}
	
	@Override
	protected void drawSinglePoint(Canvas canvas) {
		float x = getPoint(0).getX();
        float y = getPoint(0).getY();
        
        // For a red color 0xFFFF0000 the glow runs from 0x88FF0000 at the center, through
        // 0x44FF0000 at 20% of glowRadius, to transparent 0x00FF0000 at the edge.
        glowPaint.setShader(new RadialGradient(x, y, glowRadius, new int[] {
				getColor() & 0xFFFFFF | 0x88000000, getColor() & 0xFFFFFF | 0x44000000, getColor() & 0xFFFFFF }, new float[] { 0.0f, 0.20f, 1.0f },
				Shader.TileMode.CLAMP));
        
        // Three stacked draws deepen the halo of a single tap.
        for (int i = 0; i < 3; i++) {
			canvas.drawCircle(x, y, glowRadius, glowPaint);
		}
        
        canvas.drawCircle(x, y, dotRadius, paint);
            
        updateBounds(x, y, glowRadius);
	}
	
	@Override
	protected void drawCurve(Canvas canvas) {
		super.drawCurve(canvas);
		if (getPointFromEnd(0).getX() + getPointFromEnd(0).getY() == 0) {
			for (int i = 0; i < points.size(); i ++) {
				canvas.drawCircle(((Point) points.get(i)).getX(), ((Point) points.get(i)).getY(), dotRadius, paint);
			}
			points.clear();
		}
	}
	
	@Override
	public void drawStampAt(Canvas canvas, float x, float y) {

		if (phase == 0) {
			glowPaint.setShader(new RadialGradient(x, y, glowRadius, new int[] {
					getColor() & 0xFFFFFF | 0x88000000, getColor() & 0xFFFFFF | 0x44000000, getColor() & 0xFFFFFF }, new float[] { 0.0f, 0.20f, 1.0f },
					Shader.TileMode.CLAMP));
			canvas.drawCircle(x, y, glowRadius, glowPaint);
		}
		
		if (points == null) {
			points = new ArrayList();
		}

		points.add(new Point(x, y));

		// Holds the index of the last drawn queued point, or -1 if none was drawn. The queue is
		// oldest first, so scanning stops at the first point within minDistance, and indices 0 to
		// removeNumber are removed back to front.
		int removeNumber = -1;
		for (int i = 0; i < points.size(); i++) {
			Point point = (Point) points.get(i);
			if (point==null) {
				continue;
			}
			if (distanceBetween(point.getX(), point.getY(), x, y) > minDistance) {
				canvas.drawCircle(point.getX(), point.getY(), dotRadius, paint);
				removeNumber = i;
			} else {
				break;
			}
		}

		for (int i = removeNumber; i >= 0; i--) {
			try {
				points.remove(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// After phase 6 it wraps to 0, giving a cycle of seven stamps.
		phase = phase > 5 ? 0 : phase + 1;
		
		updateBounds(x, y, glowRadius);
	}

	@Override
	protected void initPaint() {
		super.initPaint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		
		glowPaint = new Paint();
		glowPaint.setStyle(Paint.Style.FILL);
		glowPaint.setColor(Color.RED);
	}
	
	@Override
	public void setColor(int color) {
		action.setColor(color);
	}
}
