/*
 * Draws a column of section letters in equal slots and maps a touch's y to a slot. The listener is
 * called each time the touched slot changes. setStrings can add "热" at the top, which changes the
 * number of slots used by both drawing and hit testing.
 */
package sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index at the side of a sorted list. Touching or sliding over a letter tells the
 * listener, which scrolls the list to that section.
 */
public class SideBar extends View {
    /**
     * "#" is last, to match the section of names that do not start with a letter.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] mStrings = LETTERS;
    /**
     * This is the highlighted slot, or -1 for none. It is reset when the finger lifts.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * Puts the hot section "热" above A to Z, for the city lists that have one.
     */
    public void setStrings() {
        mStrings = new String[LETTERS.length + 1];
        mStrings[0] = "热";
        System.arraycopy(LETTERS, 0, mStrings, 1, LETTERS.length);
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every slot has the same height, the view's height divided by the number of letters.
        float itemHeight = (float) getHeight() / mStrings.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mStrings.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFF3399FF : 0xFF666666);
            mPaint.setFakeBoldText(i == mChoose);
            // Subtracting ascent and descent centres each glyph vertically in its slot.
            float y = itemHeight * i + (itemHeight - fm.ascent - fm.descent) / 2;
            canvas.drawText(mStrings[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For a 540 px bar with 27 letters, y 45 gives 45 / 540 * 27 = 2.25, which is slot 2, "C".
        int index = (int) (event.getY() / getHeight() * mStrings.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(0x22000000);
                // The listener is called only when the slot changes, so sliding within one letter
                // reports it once. Slots outside the range are ignored.
                if (index != mChoose && index >= 0 && index < mStrings.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mStrings[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true keeps the moves coming after the down event.
        return true;
    }
}
