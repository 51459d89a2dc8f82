/*
 * Image brush that stamps the maobi drawable with a spacing of 1 and otherwise keeps the base
 * brush behaviour.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

public class MaoBi extends BaseImgBrush {

	public MaoBi(Context context) {
		super(context);
	}

	@Override
	protected int getBrushResId() {
		return R.drawable.maobi;
	}
	
	@Override
	protected int getSpacing() {
		return 1;
	}
}
