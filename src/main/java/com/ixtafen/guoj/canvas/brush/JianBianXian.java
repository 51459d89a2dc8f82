/*
 * Stroke brush whose color changes hue as the stroke grows, with a 2dp radius and a spacing of 1.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.R;

import painting.BitmapTinter;

import stroke.StrokeRenderer;

public class JianBianXian extends StrokeRenderer {

	public JianBianXian(Context context) {
		super(context);
	}

	@Override
	protected void drawCurve(Canvas canvas) {
		// The hue shift is ten for each point after the first, so the fifth point shifts by 40.
		paint.setColor(BitmapTinter.shiftHue(getColor(), (getPointCount() - 1) * 10));
		super.drawCurve(canvas);
	}
	
	@Override
	protected int getSpacing() {
		return 1;
	}
	
	@Override
	public float getRadius() {
		return context.getResources().getDimension(R.dimen.dimen_2dp);
	}
	
}
