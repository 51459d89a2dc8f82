/*
 * Crayon brush that draws three half-scale copies of the labi image on each stamp point, each
 * rotated about the point.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

import java.util.Random;

/**
 * 蜡笔
 */
public class LaBi_2 extends BaseImgBrush {

	public LaBi_2(Context context) {
		super(context);
	}
	
	@Override
	protected int getBrushResId() {
		return R.drawable.labi;
	}

	@Override
	protected float getScale() {
		return 0.5f;
	}

	@Override
	public void drawStampAt(Canvas canvas, float x, float y) {
		dstRect.set((int) (x - halfSize * getScale()), 
				(int) (y - halfSize * getScale()),
                (int) (x + halfSize * getScale()),
                (int) (y + halfSize * getScale()));
		
		int count = 0;
		while (count < 3) {
			// Save and restore undo the rotation after each copy.
			canvas.save();
			// count is pre-incremented, so the seeds are (int)(x*y) times 1, 2 and 3, which gives
			// three repeatable angles from 0 to 359 per point.
			canvas.rotate((new Random((int)(x*y)*(++count)).nextInt(360)), x,y);
			canvas.drawBitmap(brushBitmap, srcRect, dstRect, null);
			canvas.restore();
		}

		updateBounds(x, y, (int) (halfSize * getScale()));
	}

	@Override
	protected int getSpacing() {
		return (int) (baseSize * 3.0f);
	}
}
