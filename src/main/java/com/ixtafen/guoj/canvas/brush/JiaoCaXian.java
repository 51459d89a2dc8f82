/*
 * Image brush that stamps the jiaochaxian drawable at 0.7 scale and turns each stamp two degrees
 * further than the previous one.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

public class JiaoCaXian extends BaseImgBrush {
	
	private int rotation = 0;
	
	public JiaoCaXian(Context context) {
		super(context);
	}
	
	@Override
	protected int getBrushResId() {
		return R.drawable.jiaochaxian;
	}
	
	@Override
	protected float getScale() {
		return 0.7f;
	}
	
	@Override
	public void drawStampAt(Canvas canvas, float x, float y) {
        // Order matters: translating by -halfSize centers the image on the origin, so scaling and
        // rotation act about its center before it moves to x, y.
        Matrix matrix = new Matrix();
        matrix.setTranslate(-halfSize, -halfSize);
        matrix.postScale(getScale(), getScale());
        matrix.postRotate((rotation += 2));
        matrix.postTranslate(x, y);
        
        canvas.drawBitmap(brushBitmap, matrix, null);
        updateBounds(x, y, halfSize * getScale());
	}
	
	@Override
	protected int getSpacing() {
		// The cast happens before the multiply, so a baseSize of 2.9 gives 6.
		return (int) baseSize * 3;
	}
	
	@Override
	public boolean shouldDrawSinglePoint() {
		return false;
	}
}
