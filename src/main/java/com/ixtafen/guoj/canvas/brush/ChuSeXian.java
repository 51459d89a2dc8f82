/*
 * Plain stroke brush that keeps the base curve drawing, with a spacing of 1 and a radius of the
 * 2dp dimension in pixels.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.R;

import stroke.StrokeRenderer;

public class ChuSeXian extends StrokeRenderer {

	public ChuSeXian(Context context) {
		super(context);
	}

	@Override
	protected void drawCurve(Canvas canvas) {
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
