/*
 * Image-stamp brush that gives BaseImgBrush the star-spray drawable and a stamp scale of 0.5.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

/**
 * 星星喷漆
 *
 */
public class StarSpray extends BaseImgBrush  {

    public StarSpray(Context context) {
        super(context);
    }

    @Override
    protected int getBrushResId() {
        return R.drawable.brush_star_spray;
    }

    @Override
    protected float getScale() {
        return .5f;
    }
}
