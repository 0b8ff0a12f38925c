/*
 * Draws a tag as an outlined circle with its name written across the middle, tilted by
 * TEXT_ROTATE_DEGREES. setContent stores the tag entity, the colors and a pixel size, derives the
 * radius and text size from that size, and requests a redraw. onDraw reads the entity's selected
 * flag on every draw, so the circle and text switch between the select and default colors. Nothing
 * is drawn until setContent supplies a non-empty name.
 */
package com.talritix.car.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talritix.car.entity.ChatFeedTagEntity;

public class ChatTagView extends View {
    private Paint mPaint;
    /**
     * These starting values are replaced by setContent before anything is drawn, because onDraw
     * needs mText, which only setContent assigns.
     */
    private int r = 50;
    private int width;
    private float textSize = 40;
    private static final int STROKE_WIDTH = 3;
    private static final float TEXT_ROTATE_DEGREES = -20F;
    private Context mContext;
    private String mText;
    private int mDefaultColor;
    private int mSelectColor;
    private ChatFeedTagEntity mChatFeedTagEntity;

    public ChatTagView(Context context) {
        super(context);
        init(context);
    }


    public ChatTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        this.mContext = context;
    }

    public void setContent(ChatFeedTagEntity taginfo, int mDefaultColor, int size) {
        this.mChatFeedTagEntity = taginfo;
        this.mText = taginfo.getName();
        this.mDefaultColor = mDefaultColor;
        this.width = size;
        // The radius leaves room for the stroke inside a size-by-size square: size 100 gives r =
        // 47 and textSize = (94 - 20) / 2 = 37, in integer arithmetic.
        r = width / 2 - STROKE_WIDTH;
        textSize = (r * 2 - 20) / 2;
        invalidate();
    }

    /**
     * Unlike the three-argument form, this one also sets the select color; the other keeps
     * whatever was set before, 0 if nothing was.
     */
    public void setContent(ChatFeedTagEntity taginfo, int mDefaultColor, int mSelectColor, int size) {
        this.mChatFeedTagEntity = taginfo;
        this.mText = taginfo.getName();
        this.mDefaultColor = mDefaultColor;
        this.mSelectColor = mSelectColor;
        this.width = size;
        r = width / 2 - STROKE_WIDTH;
        textSize = (r * 2 - 20) / 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            if (mChatFeedTagEntity.isSelected()) {
                mPaint.setColor(mSelectColor);
            } else {
                mPaint.setColor(mDefaultColor);
            }
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(textSize);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(STROKE_WIDTH);
            // r + STROKE_WIDTH equals width / 2, so the circle is centered in the square.
            canvas.drawCircle(r + STROKE_WIDTH, width/2, r, mPaint);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // The style is still STROKE, so the text is drawn as outlines at hairline width.
            mPaint.setStrokeWidth(0);
            canvas.save();
            // The rotation pivots on the circle center and restore undoes it, so only the text is
            // tilted; a baseline at the center plus half of textSize roughly centers it
            // vertically.
            canvas.rotate(TEXT_ROTATE_DEGREES, r + STROKE_WIDTH, width / 2);
            canvas.drawText(mText, r + STROKE_WIDTH, width/2 + textSize / 2f, mPaint);
            canvas.restore();
        }

    }
}
