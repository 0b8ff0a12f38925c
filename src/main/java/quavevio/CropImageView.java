/*
 * Draws a drawable scaled to fit and centred, with the area outside a crop frame shaded, and lets
 * the frame be dragged within the image. layoutImage is the shared step that onDraw, onTouchEvent
 * and getCropImage each call first. It computes the image's rectangle and, when mFrame is empty,
 * centres a new frame. setDrawable and onSizeChanged empty mFrame so that the next layoutImage
 * rebuilds it. getCropImage divides the frame's view coordinates by the display scale to get
 * bitmap pixels.
 */
package quavevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a crop frame over it. The frame can be dragged around
 * inside the image; getCropImage() cuts out what lies inside it, at the image's own resolution.
 */
public class CropImageView extends View {
    private Drawable mDrawable;
    private int mCropWidth;
    private int mCropHeight;
    private final Rect mImageRect = new Rect();
    /**
     * The frame is held in view px. When it is empty, the next layoutImage centres it again.
     */
    private final Rect mFrame = new Rect();
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is true only for a gesture that began inside the frame.
     */
    private boolean mDragging;
    /**
     * This is the previous event's position. Each move shifts the frame by the change from it.
     */
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This paint shades the four areas around the frame.
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // The frame's stroke is 2 dp wide.
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * cropWidth and cropHeight are the frame's size in dp; a frame larger than the shown image is
     * scaled down to fit it.
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        mDrawable = drawable;
        mCropWidth = cropWidth;
        mCropHeight = cropHeight;
        // Emptying the frame makes the next layoutImage centre a frame of the new size.
        mFrame.setEmpty();
        invalidate();
    }

    /**
     * The part of the image inside the frame, or null when there is no bitmap to crop.
     */
    public Bitmap getCropImage() {
        if (!(mDrawable instanceof BitmapDrawable) || !layoutImage()) {
            return null;
        }
        Bitmap src = ((BitmapDrawable) mDrawable).getBitmap();
        if (src == null) {
            return null;
        }
        // For a bitmap 2000 px wide shown at 1000 px, the scale is 0.5, so a frame 100 px right of
        // the image's left edge starts at bitmap x 200.
        float scale = (float) mImageRect.width() / src.getWidth();
        // Rounding can make the value slightly negative, and the max keeps it at 0 or above.
        int x = Math.max(0, Math.round((mFrame.left - mImageRect.left) / scale));
        int y = Math.max(0, Math.round((mFrame.top - mImageRect.top) / scale));
        // The min keeps the cut inside the bitmap when rounding would run past its right or bottom
        // edge.
        int w = Math.min(src.getWidth() - x, Math.round(mFrame.width() / scale));
        int h = Math.min(src.getHeight() - y, Math.round(mFrame.height() / scale));
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(src, x, y, w, h);
    }

    /**
     * Fits the image into the view and, the first time, centres the frame on it. False when there
     * is nothing to show yet.
     */
    private boolean layoutImage() {
        if (mDrawable == null || getWidth() == 0 || getHeight() == 0
                || mDrawable.getIntrinsicWidth() <= 0 || mDrawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        int iw = mDrawable.getIntrinsicWidth();
        int ih = mDrawable.getIntrinsicHeight();
        // For a 1080x1920 view and a 2000x1000 image, the scale is min(0.54, 1.92) = 0.54. That
        // gives a 1080x540 image with top 690.
        float scale = Math.min((float) getWidth() / iw, (float) getHeight() / ih);
        int w = Math.round(iw * scale);
        int h = Math.round(ih * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        mImageRect.set(left, top, left + w, top + h);
        if (mFrame.isEmpty()) {
            float density = getResources().getDisplayMetrics().density;
            float fw = mCropWidth * density;
            float fh = mCropHeight * density;
            // The factor is never above 1, so a frame is only shrunk and never enlarged. For a
            // 300x300 dp frame at density 3 (900 px) over a 540 px tall image, the factor is 0.6,
            // which gives a 540x540 frame.
            float fit = Math.min(1f, Math.min(w / fw, h / fh));
            int frameW = Math.round(fw * fit);
            int frameH = Math.round(fh * fit);
            int frameLeft = mImageRect.centerX() - frameW / 2;
            int frameTop = mImageRect.centerY() - frameH / 2;
            mFrame.set(frameLeft, frameTop, frameLeft + frameW, frameTop + frameH);
        }
        // A crop size of 0 leaves the frame empty. Then nothing is drawn, no drag starts and
        // getCropImage returns null.
        return !mFrame.isEmpty();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old frame's position belongs to the old size, so it is dropped.
        mFrame.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutImage()) {
            return;
        }
        // The bounds are set on every draw because mImageRect can change with the view's size.
        mDrawable.setBounds(mImageRect);
        mDrawable.draw(canvas);
        // The four rectangles cover the view above, below, left of and right of the frame, and
        // leave the frame clear.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the down point is inside the frame.
                mDragging = layoutImage() && mFrame.contains((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // The clamp keeps the whole frame inside the image. layoutImage never makes
                    // the frame larger than the image.
                    int left = clamp(mFrame.left + Math.round(event.getX() - mLastX),
                            mImageRect.left, mImageRect.right - mFrame.width());
                    int top = clamp(mFrame.top + Math.round(event.getY() - mLastY),
                            mImageRect.top, mImageRect.bottom - mFrame.height());
                    mFrame.offsetTo(left, top);
                    invalidate();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        // The position is recorded for every event, including the down event, so the first move is
        // measured from the down point.
        mLastX = event.getX();
        mLastY = event.getY();
        // Returning false for a down event outside the frame means the view gets no more events
        // from that gesture.
        return mDragging;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
