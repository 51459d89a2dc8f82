/*
 * Keeps an offscreen ARGB bitmap the size of the view, made once the first layout gives a non-zero
 * size, and draws it each frame with a pencil or eraser icon on top while a stroke is in progress.
 * Other code paints strokes through getCanvas, wipes them with clear, and brackets a stroke with
 * startDrawing and stopDrawing; setEraser picks which icon shows. While drawing, or while
 * invalidateWithoutStop is set, onDraw requests another draw from inside itself, so the view
 * redraws every frame until the flag drops.
 */
package com.ixtafen.guoj.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.bean.base.Point;

/**
 * Desc: 绘制的线条图像层
 */
public class PaintingTempView extends View {

    private Canvas canvas;
    private Bitmap pencilBitmap;
    private Bitmap eraserBitmap;
    private Bitmap bitmap;
    private Point point;
    private Matrix matrix;

    private boolean drawing;
    private boolean eraser;
    private boolean invalidateWithoutStop;
    private float eraserOffsetX;
    private float eraserOffsetY;

    public PaintingTempView(Context context) {
        super(context);

        setupLayoutListener();
    }

    private void setupLayoutListener() {
        invalidateWithoutStop = false;
        // 当前的view的尺寸确定了,位图的尺寸也就确定了
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Without a size yet, the listener stays for the layout that brings one.
                        if (getWidth() == 0 || getHeight() == 0) {
                            return;
                        }
                        try {
                            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(bitmap);
                        }catch (Exception exception){
                            // If creation throws, it is tried once more 200 ms later.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                                    canvas = new Canvas(bitmap);
                                }
                            }, 200);
                        }
                        // Removed after the first sized pass, so later size changes do not replace
                        // the bitmap or its canvas.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    public void recycle(){
        if(bitmap != null){
            bitmap.recycle();
        }
        if(pencilBitmap != null){
            pencilBitmap.recycle();
        }
        if(eraserBitmap != null){
            eraserBitmap.recycle();
        }
    }

    public void clear() {
        // CLEAR mode zeroes every pixel, alpha included, so the layer turns fully transparent
        // instead of being painted with a colour.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public void startDrawing(Point point) {
        eraserOffsetX = this.getResources().getDimension(R.dimen.dimen_8dp);
        eraserOffsetY = this.getResources().getDimension(R.dimen.dimen_32dp);
        if(eraserBitmap == null){
            eraserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.path_earser);
        }

        if(pencilBitmap == null){
            pencilBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.path_pencil);
        }

        if(matrix == null){
            matrix = new Matrix();
        }
        drawing = true;
        // The Point is kept, not read once: onDraw takes its x and y again on every frame.
        this.point = point;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void stopDrawing() {
        drawing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke layer goes first so the icon lands above it; the icon goes only onto the
        // view's canvas, never into bitmap.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

        if (drawing) {
            // 笔的旋转角度随点的纵坐标变化
            float degree = -point.getY() / (float) this.getHeight() * 45 - 45;
            matrix.setRotate(degree);
            matrix.postTranslate(point.getX(), point.getY());
            if(eraser){
                // Unrotated, with the icon's top-left shifted left by 8dp and up by 32dp from the
                // point.
                canvas.drawBitmap(eraserBitmap,point.getX() - eraserOffsetX,point.getY() - eraserOffsetY, null);
            }else{
                canvas.drawBitmap(pencilBitmap, matrix, null);
            }

            // 通过这一句，来达到无限刷新
            invalidate();
        } else {
            // 将自己再次放入等待队列中
            if (invalidateWithoutStop) invalidate();
        }
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public void setInvalidateWithoutStop(boolean invalidateWithoutStop) {
        this.invalidateWithoutStop = invalidateWithoutStop;
        // onDraw only re-queues itself from inside a draw, so this first invalidate is what starts
        // the loop.
        if (invalidateWithoutStop) invalidate();
    }
}
