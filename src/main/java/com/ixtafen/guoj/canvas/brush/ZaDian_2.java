/*
 * Supplies only the drawable; decoding, tinting and stamping at scale 1 come from BaseImgBrush.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

/**
 * 杂点: image brush stamping R.drawable.zadian.
 */
public class ZaDian_2 extends BaseImgBrush {

    public ZaDian_2(Context context) {
        super(context);
    }

    /**
     * Runs inside the base constructor, so it must not read this class's fields.
     */
    @Override
    protected int getBrushResId() {
        return R.drawable.zadian;
    }
}
