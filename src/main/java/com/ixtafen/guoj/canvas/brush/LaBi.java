/*
 * Crayon brush that scatters three half-scale copies of the labi image within three baseSize of
 * each stamp point.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

import java.util.Random;

public class LaBi extends BaseImgBrush {

	public LaBi(Context context) {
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
		int range = (int)(baseSize * 3);
		float xx, yy;
		
		for (int i = 0; i < 3; i++) {
			// Seeding from the coordinate makes the scatter repeatable; with baseSize 2 the range
			// is 6, so offsets run from -6 to 5.
			xx = new Random((int) x * i << 10).nextInt(range * 2) + x - range;
			yy = new Random((int) y * i << 10).nextInt(range * 2) + y - range;
			
			dstRect.set((int) (xx - halfSize * getScale()),
					(int) (yy - halfSize * getScale()),
					(int) (xx + halfSize * getScale()),
					(int) (yy + halfSize * getScale()));
			
			canvas.drawBitmap(brushBitmap, srcRect, dstRect, null);
		}

		// The bounds radius reaches the farthest possible copy.
		updateBounds(x, y, (int) (halfSize * getScale() + range));
	}

	@Override
	protected int getSpacing() {
		return (int) (baseSize * 3.0f);
	}
}
