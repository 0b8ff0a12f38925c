/*
 * Keeps a clear button as the right compound drawable only while the field has focus and text.
 * onFocusChanged and onTextChanged both call updateClearIcon, and onTouchEvent empties the field
 * when a release lands on the button.
 */
package sortlistview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text. Tapping
 * the button empties the field.
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable. A right drawable set in the layout is used as the button.
        Drawable clear = getCompoundDrawables()[2];
        if (clear == null) {
            // a plain grey dot stands for the clear icon
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFBBBBBB);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    getResources().getDisplayMetrics());
            dot.setSize(size, size);
            clear = dot;
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
        // here.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        mClearDrawable = clear;
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts when x lies in the drawable's column, between the width minus the total
        // right padding and the width minus the plain right padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still goes to EditText, so focus and cursor handling go on as usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged already runs while EditText's constructor sets the text
        if (mClearDrawable == null) {
            return;
        }
        // This is false when the field is empty, which hides the button after a tap clears the
        // text.
        boolean visible = isFocused() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // The drawables are replaced only when the visibility changes. This avoids a relayout on
        // every keystroke.
        if ((d[2] != null) != visible) {
            setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
        }
    }
}
