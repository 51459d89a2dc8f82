/*
 * Smoke brush built on BaseImgBrush with the yanwu drawable and a spacing of 1.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

/**
 * 烟雾
 *
 */
public class YanWu extends BaseImgBrush  {

    public YanWu(Context context) {
        super(context);
    }

    @Override
    protected int getBrushResId() {
        return R.drawable.yanwu;
    }

    @Override
    protected void drawSinglePoint(Canvas canvas) {
        float x = getPoint(0).getX();
        float y = getPoint(0).getY();
        // The rectangle extends halfSize*getScale on each side of the point, so halfSize 40 at
        // scale 0.5 gives a 40-pixel square.
        dstRect.set(
                (int) (x - halfSize * getScale()),
                (int) (y - halfSize * getScale()),
                (int) (x + halfSize * getScale()),
                (int) (y + halfSize * getScale()));
        // Drawing the same rectangle three times layers any translucent pixels, darkening a single
        // tap.
        for (int i = 0; i < 3; i++) {
            canvas.drawBitmap(brushBitmap, srcRect, dstRect, null);
        }

        updateBounds(x, y, (int)(halfSize * getScale()));
    }

    @Override
    protected int getSpacing() {
        return 1;
    }
}
