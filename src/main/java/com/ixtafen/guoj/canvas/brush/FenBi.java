/*
 * Chalk brush that scatters five copies of the fenbi image around each stamp point; stamps are
 * three baseSize apart.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

import java.util.Random;

public class FenBi extends BaseImgBrush {

	public FenBi(Context context) {
		super(context);
	}

	@Override
	protected int getBrushResId() {
		return R.drawable.fenbi;
	}

	@Override
	public void drawStampAt(Canvas canvas, float x, float y) {
		int range = (int)(baseSize * 2.0f);
		float xx, yy;
		
		for (int i = 0; i < 5; i++) {
			// The Random is seeded from the coordinate, so a point always scatters the same way.
			// Offsets run from -range to range-1, for example -8 to 7 when range is 8.
			xx = new Random((int) x * i << 10).nextInt(range * 2) + x - range;
			yy = new Random((int) y * i << 10).nextInt(range * 2) + y - range;
			
			dstRect.set((int) (xx - halfSize * getScale()),
					(int) (yy - halfSize * getScale()),
					(int) (xx + halfSize * getScale()),
					(int) (yy + halfSize * getScale()));
			
			canvas.drawBitmap(brushBitmap, srcRect, dstRect, null);
		}

		// Adding range to the half image size covers the farthest copy.
		updateBounds(x, y, (int) (halfSize * getScale() + range));
	}

	@Override
	protected int getSpacing() {
		return (int) (baseSize * 3.0f);
	}
}
