/*
 * A text view that resizes its compound drawables from eight optional layout attributes, a width
 * and a height for each of the left, top, right and bottom sides, and sets a typeface loaded from
 * an asset font. Both constructors that take attributes call readAttributes after super, which
 * stores the sizes, applies them as drawable bounds and reassigns the drawables; the one-argument
 * constructor does neither.
 */
package com.ixtafen.guoj.canvas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtafen.guoj.canvas.R;

public class TextViewPlus extends AppCompatTextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Only attributes present in the layout or style show up in the indexed loop, so absent
        // sizes keep their -1 default.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewPlus, defStyle, 0);
        if (a != null) {
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.TextViewPlus_bottom_height) {
                    bottomHeight = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_bottom_width) {
                    bottomWidth = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_left_height) {
                    leftHeight = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_left_width) {
                    leftWidth = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_right_height) {
                    rightHeight = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_right_width) {
                    rightWidth = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_top_height) {
                    topHeight = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_top_width) {
                    topWidth = a.getDimensionPixelSize(attr, -1);
                }
            }
            // getCompoundDrawables returns left, top, right, bottom, which is the 0 to 3 order
            // setDrawableBounds switches on.
            Drawable[] drawables = getCompoundDrawables();
            int i = 0;
            for (Drawable drawable : drawables) {
                setDrawableBounds(drawable, i);
                i++;
            }
            // Setting the drawables again makes the view use the new bounds for layout and
            // drawing.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            a.recycle();
        }
        // Applied even when the typed array is null; the font file is read from the assets folder
        // on every construction.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), "Chalkboard.ttc");
        setTypeface(mTypeface);
    }

    /**
     * -1 means not set. These initializers run after super returns and before readAttributes, so
     * they never overwrite parsed values.
     */
    private int leftHeight = -1;
    private int leftWidth = -1;

    private int rightHeight = -1;
    private int rightWidth = -1;

    private int topHeight = -1;
    private int topWidth = -1;

    private int bottomHeight = -1;
    private int bottomWidth = -1;

    private void setDrawableBounds(Drawable drawable, int position) {
        if (drawable == null) return;
        int height = -1, width = -1;
        switch (position) {
            case 0:
                height = leftHeight;
                width = leftWidth;
                break;
            case 1:
                height = topHeight;
                width = topWidth;
                break;
            case 2:
                height = rightHeight;
                width = rightWidth;
                break;
            case 3:
                height = bottomHeight;
                width = bottomWidth;
                break;
        }
        // Both sizes are needed: with left_width at 24 pixels but no left_height, height stays -1
        // and the drawable keeps its own bounds.
        if (width != -1 && height != -1)
            drawable.setBounds(0, 0, width, height);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }
}
