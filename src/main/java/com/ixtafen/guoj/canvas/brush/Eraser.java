/*
 * Erases by drawing thick segments with a paint whose pixels come from a supplied bitmap, so the
 * stroke shows that bitmap instead of what was drawn. setBitmapShader must run before drawing for
 * this effect, and each draw paints only the newest segment.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.ixtafen.guoj.canvas.R;

import stroke.StrokeRenderer;

/**
 * 
 * =============================================
 * 用途：橡皮擦
 * =============================================
 */
public class Eraser extends StrokeRenderer {
    
    public Eraser(Context context){
    	super(context);
    }
    
    /**
     * CLAMP extends the bitmap's edge pixels over any area outside the bitmap.
     */
    public void setBitmapShader(Bitmap bitmap) {
    	paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }
    
    @Override
    public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}

		if (getPointCount() < 2) {
			return;
		}

		// A short stroke still at its origin draws at most one dot, with stroke width zero so only
		// the fill shows.
		if (getPointCount() < 4 && isOriginPoint()) {
			if (shouldDrawSinglePoint()) {
				paint.setStrokeWidth(0);
				drawSinglePoint(canvas);
			}
		} else if (!isOriginPoint()) {
			// The filled circle at the newest point rounds the joint between this segment and the
			// next.
			paint.setStrokeWidth(0);
			canvas.drawCircle(getPointFromEnd(0).getX(), getPointFromEnd(0).getY(), getRadius(), paint);
			updateBounds(getPointFromEnd(0).getX(), getPointFromEnd(0).getY(), getRadius());
			drawCurve(canvas);
		}
	}
    
    @Override
	protected void drawCurve(Canvas canvas) {		      
        Path path = new Path();
        path.moveTo(getPointFromEnd(1).getX(), getPointFromEnd(1).getY());
        path.lineTo(getPointFromEnd(0).getX(), getPointFromEnd(0).getY());
        // The width is the diameter, so a 16dp radius gives a 32dp stroke that matches the end
        // circle.
        paint.setStrokeWidth(getRadius() * 2);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawLine(getPointFromEnd(1).getX(), getPointFromEnd(1).getY(), getPointFromEnd(0).getX(), getPointFromEnd(0).getY(), paint);
	}

	@Override
	public float getRadius() {
		return context.getResources().getDimension(R.dimen.dimen_16dp);
	}
	
    @Override
    protected void initPaint() {
    	super.initPaint();
    }
}
