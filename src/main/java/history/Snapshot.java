package history;

import android.graphics.Bitmap;

/**
 * An undo state: the crop of one stroke and where it sits on the canvas.
 */
public class Snapshot {
    private Bitmap bitmap;
    private int x;
    private int y;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
