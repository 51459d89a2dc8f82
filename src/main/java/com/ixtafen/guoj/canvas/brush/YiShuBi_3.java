/*
 * Art brush on BaseImgBrush that rotates and tints each stamp by its position, with scale 1 and
 * spacing 20. pixels is sized to brushBitmap after the base constructor runs and is the buffer
 * handed to every BitmapTinter call.
 */
package com.ixtafen.guoj.canvas.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.base.BaseImgBrush;

import java.util.Random;

import painting.BitmapTinter;

public class YiShuBi_3 extends BaseImgBrush {

    private int color;
    private int[] pixels;

    public YiShuBi_3(Context context) {
        super(context);
        pixels = new int[brushBitmap.getWidth() * brushBitmap.getHeight()];
    }

    @Override
    protected int getBrushResId() {
        return R.drawable.yishubi;
    }

    @Override
    protected float getScale() {
        return 1.0f;
    }

    @Override
    public void drawStampAt(Canvas canvas, float x, float y) {
        dstRect.set(
                (int) (x - halfSize * getScale()),
                (int) (y - halfSize * getScale()),
                (int) (x + halfSize * getScale()),
                (int) (y + halfSize * getScale()));
        canvas.save();
        // The seed x*y fixes both the 0..359 degree angle and the tint variation for a given spot.
        // save and restore keep the rotation from reaching later drawing.
        canvas.rotate(new Random((int)(x * y)).nextInt(360), x, y);
        canvas.drawBitmap(BitmapTinter.tintBitmapAdjusted(brushBitmap, color, (int) (x * y), pixels), srcRect, dstRect, null);
        canvas.restore();


        updateBounds(x, y, (int)(halfSize * getScale()));
    }

    @Override
    protected int getSpacing() {
        return 20;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // Stored for tinting in drawStampAt.
        this.color = color;
    }
}
