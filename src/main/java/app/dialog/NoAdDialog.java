/*
 * Builds and shows a themed dialog with one content text and a positive button, using a builder
 * that holds the context, the texts and a listener. show() inflates the layout, sets the content,
 * wires the positive button to a click handler that forwards to the listener, masks a rounded
 * background onto the layout and shows the dialog. Each show() creates a new dialog instance.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtafen.guoj.canvas.R;

public class NoAdDialog extends Dialog {
    /**
     * Private, so instances come only from NoAdBuilder.show().
     */
    private NoAdDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class NoAdBuilder {
        private Context context;
        private DialogInterface.OnClickListener listener;
        private String content;
        private String positiveText;

        public NoAdBuilder(Context context) {
            this.context = context;
        }

        /**
         * Draws the bg drawable through an anti-aliased rounded-rectangle mask into a bitmap the
         * size of the measured view, then sets that bitmap as the background. The source is the
         * top-left part of bg, up to the view size, stretched to fill the bitmap.
         */
        private void applyRoundedBackground(View view) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int imgW = view.getMeasuredWidth();
            int imgH = view.getMeasuredHeight();
            Bitmap roundBitmap = null;
            Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
            roundBitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
            Canvas moutCanvas = new Canvas(roundBitmap);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            float roundPx = context.getResources().getDimension(R.dimen.dimen_6dp);
            moutCanvas.drawRoundRect(new RectF(0, 0, imgW, imgH), roundPx,
                    roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            moutCanvas.drawBitmap(bgBitmap, new Rect(0, 0,
                            bgBitmap.getWidth() <= imgW ? bgBitmap.getWidth() : imgW,
                            bgBitmap.getHeight() <= imgH ? bgBitmap.getHeight() : imgH),
                    new Rect(0, 0, imgW, imgH), paint);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), roundBitmap);
            view.setBackgroundDrawable(drawable);
        }

        public NoAdBuilder setListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public NoAdBuilder setContent(int content) {
            // Must name an unstyled string, or the String cast on getText's result fails.
            this.content = (String) context.getText(content);
            return this;
        }

        public NoAdBuilder setPositiveText(int positiveText) {
            this.positiveText = (String) context.getText(positiveText);
            return this;
        }

        /**
         * Takes the text directly; null or empty keeps the button text from the layout.
         */
        public NoAdBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public void show() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NoAdDialog dialog = new NoAdDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.no_adv_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.adv_content)).setText(content);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks dismiss only when a listener is set; without one, the button does
                    // nothing.
                    if (listener != null) {
                        int id = v.getId();
                        // Only the positive button is wired here, yet the handler maps all three
                        // ids the same way as the other dialogs.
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

            // The layout must contain adv_positive, since the result is used without a null check.
            TextView positive = (TextView) layout.findViewById(R.id.adv_positive);
            positive.setOnClickListener(click);
            // Empty or null positiveText keeps whatever text the layout gives the button.
            if (!TextUtils.isEmpty(positiveText)) positive.setText(positiveText);

            // Called after the texts are set, so the measurement includes them.
            applyRoundedBackground(layout);

            dialog.show();
        }

    }
}
