package com.ixtafen.guoj.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;

import painting.BitmapUtils;

/**
 * Bottom layer of PaintingCanvas: one view-sized bitmap holding a plain colour (black at first, as
 * MyPainting's colour) or the picture drawn in.
 */
public class PaintingBackgroundView extends View {
    private Bitmap bitmap;
    private int color = Color.BLACK;

    public PaintingBackgroundView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (bitmap == null) {
            setBackgroundBitmap(color);
        }
    }

    /** Fills the bitmap with the colour; before layout the colour waits for the view's size. */
    public void setBackgroundBitmap(int color) {
        this.color = color;
        if (getWidth() > 0 && getHeight() > 0) {
            Bitmap filled = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            filled.eraseColor(color);
            bitmap = filled;
        }
        postInvalidate();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        postInvalidate();
    }

    public Bitmap getBackgroundBitmap() {
        return bitmap;
    }

    public boolean saveToFile(String path) {
        return bitmap != null && BitmapUtils.saveBitmap(bitmap, new File(path));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
