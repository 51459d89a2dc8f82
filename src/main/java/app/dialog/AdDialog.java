/*
 * Builds and shows a themed dialog from an inflated layout, filling a title, a content text and up
 * to three buttons from the builder's fields. The builder collects the strings and the cancelable
 * flag. show() inflates the layout, wires one shared click handler to each button that has text,
 * paints a rounded background onto the layout and shows the dialog. Each show() call creates a new
 * dialog, so one builder can show several.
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

public class AdDialog extends Dialog {
    /**
     * Private, so instances come only from AdBuilder.show().
     */
    private AdDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class AdBuilder {
        private Context context;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private DialogInterface.OnClickListener listener;
        /**
         * Passed to the dialog in show(); with the default true the user can cancel it with the
         * back key.
         */
        private boolean cancelable = true;

        public AdBuilder(Context context) {
            this.context = context;
        }

        /**
         * Builds a bitmap the size of the view, fills it with the bg drawable clipped to a rounded
         * rectangle, and sets that bitmap as the view's background.
         */
        private void applyRoundedBackground(View view) {
            // Measuring UNSPECIFIED on both axes makes the size come from the content
            // alone. A zero width or height makes createBitmap throw.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int imgW = view.getMeasuredWidth();
            int imgH = view.getMeasuredHeight();
            Bitmap roundBitmap = null;
            Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
            roundBitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
            Canvas moutCanvas = new Canvas(roundBitmap);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Corner radius in pixels, since getDimension already scales the dp value by screen
            // density.
            float roundPx = context.getResources().getDimension(R.dimen.dimen_6dp);
            // The opaque anti-aliased rounded rectangle becomes the mask for the next draw.
            moutCanvas.drawRoundRect(new RectF(0, 0, imgW, imgH), roundPx,
                    roundPx, paint);
            // SRC_IN keeps the next drawing only where the mask has pixels, so the corners of the
            // new bitmap stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source is the top-left part of bg, cut to at most the view size, and it is
            // stretched over the whole bitmap. Example: an 800x600 bg on a 600x400 view copies its
            // 600x400 corner at 1:1, while a 300x200 bg on the same view is scaled up two times.
            moutCanvas.drawBitmap(bgBitmap, new Rect(0, 0,
                            bgBitmap.getWidth() <= imgW ? bgBitmap.getWidth() : imgW,
                            bgBitmap.getHeight() <= imgH ? bgBitmap.getHeight() : imgH),
                    new Rect(0, 0, imgW, imgH), paint);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), roundBitmap);
            view.setBackgroundDrawable(drawable);
        }

        /**
         * The resource must be plain text: getText returns a styled CharSequence for marked-up
         * strings, and the String cast then throws.
         */
        public AdBuilder setContent(int content) {
            this.content = (String) context.getText(content);
            return this;
        }

        public AdBuilder setPositiveText(int positiveText) {
            this.positiveText = (String) context.getText(positiveText);
            return this;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void show() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdDialog dialog = new AdDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.adv_dialog, null);
            // If the content view cannot be added, show() returns without showing anything.
            try {
                dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {
                return;
            }

            ((TextView) layout.findViewById(R.id.adv_title)).setText(title);
            ((TextView) layout.findViewById(R.id.adv_content)).setText(content);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses on every click, before the listener runs and whether or not one is
                    // set.
                    dialog.dismiss();
                    if (listener != null) {
                        // The clicked view's id picks the button constant passed to the listener.
                        int id = v.getId();
                        if (id == R.id.adv_positive) {
                            listener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                        } else if (id == R.id.adv_negative) {
                            listener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                        } else if (id == R.id.adv_neutral) {
                            listener.onClick(dialog, Dialog.BUTTON_NEUTRAL);
                        }
                    }
                }
            };
            // A button with null or empty text is left as the layout defines it and gets no click
            // handler.
            if (!TextUtils.isEmpty(positiveText)) {
                TextView mPositive = (TextView) layout.findViewById(R.id.adv_positive);
                mPositive.setText(positiveText);
                mPositive.setVisibility(View.VISIBLE);
                mPositive.setOnClickListener(click);
            }

            if (!TextUtils.isEmpty(negativeText)) {
                TextView mNegative = (TextView) layout.findViewById(R.id.adv_negative);
                mNegative.setText(negativeText);
                mNegative.setVisibility(View.VISIBLE);
                mNegative.setOnClickListener(click);
            }

            if (!TextUtils.isEmpty(neutralText)) {
                TextView nNeutral = (TextView) layout.findViewById(R.id.adv_neutral);
                nNeutral.setText(neutralText);
                nNeutral.setVisibility(View.VISIBLE);
                nNeutral.setOnClickListener(click);
            }
            // Runs after all texts are set, so the measured size includes them.
            applyRoundedBackground(layout);
            dialog.setCancelable(cancelable);
            dialog.show();
        }

    }
}
