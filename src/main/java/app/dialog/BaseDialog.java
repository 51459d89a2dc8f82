/*
 * Shared base for dialogs that differ only in their layout. A subclass returns a layout id, and
 * show() inflates it, routes the three standard button ids to one optional listener, and gives the
 * inner content view a rounded, inset background. The listener field is read when a click happens,
 * not when show() runs, so a listener set after show() still receives clicks.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtafen.guoj.canvas.R;

public abstract class BaseDialog {
    private Context context;
    private DialogInterface.OnClickListener listener;

    public BaseDialog(Context context) {
        this.context = context;
    }

    /**
     * Uses the same masking as the builder dialogs, except that the rounded rectangle is inset by
     * a border on every side, which leaves a transparent margin. Example: with a 40 px border on a
     * 500x300 view, the mask spans 40..460 across and 40..260 down.
     */
    private void applyRoundedBackground(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The cast drops the fractional part of the pixel value.
        int border = (int) context.getResources().getDimension(R.dimen.dimen_20dp);
        int imgW = view.getMeasuredWidth();
        int imgH = view.getMeasuredHeight();
        Bitmap roundBitmap = null;
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
        roundBitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
        Canvas moutCanvas = new Canvas(roundBitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        float roundPx = context.getResources().getDimension(R.dimen.dimen_6dp);
        moutCanvas.drawRoundRect(new RectF(border, border, imgW - border, imgH - border), roundPx,
                roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        moutCanvas.drawBitmap(bgBitmap, new Rect(0, 0,
                        bgBitmap.getWidth() <= imgW ? bgBitmap.getWidth() : imgW,
                        bgBitmap.getHeight() <= imgH ? bgBitmap.getHeight() : imgH),
                new Rect(0, 0, imgW, imgH), paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), roundBitmap);
        view.setBackgroundDrawable(drawable);
    }

    /**
     * The layout to inflate; it must contain a main_content_dialog view, because show() measures
     * that view and sets its background.
     */
    protected abstract int getLayoutId();

    public BaseDialog setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Final, so subclasses vary only getLayoutId().
     */
    public final void show() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        View layout = inflater.inflate(getLayoutId(), null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, button clicks do nothing and the dialog stays open.
                if (listener != null) {
                    int id = v.getId();
                    if (id == R.id.adv_positive) {
                        dialog.dismiss();
                        listener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    } else if (id == R.id.adv_negative) {
                        dialog.dismiss();
                        listener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    } else if (id == R.id.adv_neutral) {
                        dialog.dismiss();
                        listener.onClick(dialog, Dialog.BUTTON_NEUTRAL);
                    }
                }
            }
        };

        // Each button id is optional in the layout, and a missing one is skipped.
        View positive = layout.findViewById(R.id.adv_positive);
        if (positive != null) positive.setOnClickListener(click);
        View neutral = layout.findViewById(R.id.adv_neutral);
        if (neutral != null) neutral.setOnClickListener(click);
        View negative = layout.findViewById(R.id.adv_negative);
        if (negative != null) negative.setOnClickListener(click);

        applyRoundedBackground(layout.findViewById(R.id.main_content_dialog));

        dialog.show();
    }

}
