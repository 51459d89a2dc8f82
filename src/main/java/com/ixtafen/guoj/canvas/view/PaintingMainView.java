package com.ixtafen.guoj.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 绘制可被撤销的主要笔触
 */
public class PaintingMainView extends View {

    private Bitmap bitmap;
    private Canvas canvas;

    /**
     * Holds the committed strokes in one view-sized bitmap.
     */
    public PaintingMainView(Context context) {
        super(context);
        createBitmapOnLayout();
    }

    private void createBitmapOnLayout() {
        // The bitmap is created once, at the size of the first layout that gives one, because the
        // listener then removes itself. Until then bitmap and canvas are null, so clearing or
        // overlaying needs layout done first.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Without a size yet, the listener stays for the layout that brings one.
                        if (getWidth() == 0 || getHeight() == 0) {
                            return;
                        }
                        try {
                            bitmap = Bitmap.createBitmap(
                                    getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(bitmap);
                        } catch (Exception ex) {
                            // Retries once after 200 ms if creation fails at that size.
                            postDelayed(() -> {
                                bitmap = Bitmap.createBitmap(
                                        getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                                canvas = new Canvas(bitmap);
                            }, 200);
                        }
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void recycleBitmap() {
        if (null != bitmap) {
            bitmap.recycle();
        }
    }

    public void clearCanvas() {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Drawn at 0,0, so the source must be aligned with the view. Recycled bitmaps are ignored.
     */
    public void overlayBitmap(Bitmap snapshot) {
        if (!snapshot.isRecycled()) {
            canvas.drawBitmap(snapshot, 0, 0, null);
            invalidate();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }
}
