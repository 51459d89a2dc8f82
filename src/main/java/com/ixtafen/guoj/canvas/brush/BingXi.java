/*
 * Image brush that stamps the bingxihuabi drawable and hands a scale of 0.75 to the base brush.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

public class BingXi extends BaseImgBrush {

	public BingXi(Context context) {
		super(context);
	}
	
	@Override
	protected int getBrushResId() {
		return R.drawable.bingxihuabi;
	}
	
	@Override
	protected float getScale() {
		return 0.75f;
	}
}
