package com.ixtafen.guoj.canvas.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtafen.guoj.canvas.R;

/**
 * A dialog drawn inside the activity's layout: a dimmed cover over the given FrameLayout with a
 * box of title, message and up to three buttons. Only parts given a text are shown. A button
 * closes the dialog and reports -1 (positive), -2 (negative) or -3 (neutral).
 */
public class CustomAdDialogView extends FrameLayout {

    public interface DialogActionListener {
        void onAction(int which);
    }

    private final FrameLayout parent;
    private final TextView title;
    private final TextView message;
    private final TextView positive;
    private final TextView neutral;
    private final TextView negative;
    private DialogActionListener listener;
    private Activity activity;

    public CustomAdDialogView(Context context, FrameLayout parent) {
        super(context);
        this.parent = parent;
        setId(R.id.custom_ad_dialog_view);
        setBackgroundColor(0x88000000);
        // The cover takes the touches, so nothing below it reacts while the dialog is open.
        setClickable(true);
        int pad = (int) getResources().getDimension(R.dimen.dimen_20dp);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        title = addText(box, 0);
        message = addText(box, 0);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        box.addView(buttons);
        neutral = addText(buttons, DialogInterface.BUTTON_NEUTRAL);
        negative = addText(buttons, DialogInterface.BUTTON_NEGATIVE);
        positive = addText(buttons, DialogInterface.BUTTON_POSITIVE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.leftMargin = params.rightMargin = pad;
        addView(box, params);
    }

    /** A hidden text view; for which != 0 a button reporting which. */
    private TextView addText(LinearLayout layout, final int which) {
        TextView text = new TextView(getContext());
        text.setVisibility(GONE);
        text.setTextColor(Color.BLACK);
        if (which != 0) {
            int pad = (int) getResources().getDimension(R.dimen.dimen_10dp);
            text.setPadding(pad, pad, pad, pad);
            text.setOnClickListener(v -> {
                dismissDialog();
                if (listener != null) {
                    listener.onAction(which);
                }
            });
        }
        layout.addView(text);
        return text;
    }

    private static void showText(TextView view, int resId) {
        view.setText(resId);
        view.setVisibility(VISIBLE);
    }

    public void setTitleText(int resId) {
        showText(title, resId);
    }

    public void setMessageText(int resId) {
        showText(message, resId);
    }

    public void setPositiveText(int resId) {
        showText(positive, resId);
    }

    public void setNeutralText(int resId) {
        showText(neutral, resId);
    }

    public void setNegativeText(int resId) {
        showText(negative, resId);
    }

    public void setActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Adds the dialog over the FrameLayout, unless the activity is finishing. */
    public void showDialog() {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismissDialog() {
        parent.removeView(this);
    }
}
