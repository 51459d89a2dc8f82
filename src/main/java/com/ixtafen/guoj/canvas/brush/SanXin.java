/*
 * Image-stamp brush that gives BaseImgBrush the sanxin drawable and answers false when asked
 * whether a single point should be drawn.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

public class SanXin extends BaseImgBrush  {

    public SanXin(Context context) {
        super(context);
    }

    @Override
    protected int getBrushResId() {
        return R.drawable.sanxin;
    }

    @Override
    public boolean shouldDrawSinglePoint() {
        return false;
    }
}
