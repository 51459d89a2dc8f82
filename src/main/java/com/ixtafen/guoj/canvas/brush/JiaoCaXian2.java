/*
 * Image brush that reuses the jiaochaxian drawable at 0.3 scale with a fixed spacing of 4.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

public class JiaoCaXian2 extends BaseImgBrush {

	public JiaoCaXian2(Context context) {
		super(context);
	}
	
	@Override
	protected int getBrushResId() {
		return R.drawable.jiaochaxian;
	}
	
	@Override
	protected float getScale() {
		return 0.3f;
	}
	
	@Override
	protected int getSpacing() {
		return 4;
	}
}
