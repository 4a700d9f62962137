package com.application.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture, turned upright, fitted into the view, with a crop frame over it. Dragging
 * inside the frame moves it; dragging one of its corners resizes it, keeping it square when asked.
 * The frame never leaves the picture.
 */
public class CropImageView extends View {

    private static final String TAG = CropImageView.class.getSimpleName();

    private static final int SHADE_COLOR = 0x99000000;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mImageBounds = new RectF();
    private final RectF mCropRect = new RectF();
    private final float mTouchSlop;
    private final float mMinSize;

    private Bitmap mBitmap;
    private int mRotation;
    private boolean mSquare;

    /**
     * Corner being dragged, 0 to 3 clockwise from top left, or -1 when moving the whole frame.
     */
    private int mDragCorner;
    private boolean mDragging;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mMinSize = 48 * density;
        mShadePaint.setColor(SHADE_COLOR);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param rotation degrees, a multiple of 90, that turn the picture upright.
     * @param square   true to keep the frame square; otherwise it starts over the whole picture.
     */
    public void setImage(Bitmap bitmap, int rotation, boolean square) {
        mBitmap = bitmap;
        mRotation = rotation;
        mSquare = square;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the upright picture into the view and places the frame in its middle.
     */
    private void layoutImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mMatrix.reset();
        mMatrix.postRotate(mRotation);
        RectF rotated = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rotated);
        mMatrix.postTranslate(-rotated.left, -rotated.top);
        float scale = Math.min(getWidth() / rotated.width(), getHeight() / rotated.height());
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - rotated.width() * scale) / 2f,
                (getHeight() - rotated.height() * scale) / 2f);
        mImageBounds.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mImageBounds);

        if (mSquare) {
            float side = Math.min(mImageBounds.width(), mImageBounds.height()) * 0.8f;
            mCropRect.set(mImageBounds.centerX() - side / 2f, mImageBounds.centerY() - side / 2f,
                    mImageBounds.centerX() + side / 2f, mImageBounds.centerY() + side / 2f);
        } else {
            mCropRect.set(mImageBounds);
        }
    }

    /**
     * @return the frame in the picture's own pixels, as stored, before turning it upright.
     */
    public Rect getCropRect() {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF rect = new RectF(mCropRect);
        inverse.mapRect(rect);
        Rect result = new Rect(Math.round(rect.left), Math.round(rect.top),
                Math.round(rect.right), Math.round(rect.bottom));
        result.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        canvas.drawRect(mImageBounds.left, mImageBounds.top, mImageBounds.right, mCropRect.top, mShadePaint);
        canvas.drawRect(mImageBounds.left, mCropRect.bottom, mImageBounds.right, mImageBounds.bottom, mShadePaint);
        canvas.drawRect(mImageBounds.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageBounds.right, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragCorner = findCorner(x, y);
                mDragging = mDragCorner >= 0 || mCropRect.contains(x, y);
                mLastX = x;
                mLastY = y;
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    if (mDragCorner >= 0) {
                        resizeFrame(x, y);
                    } else {
                        moveFrame(x - mLastX, y - mLastY);
                    }
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return true;
            default:
                mDragging = false;
                return true;
        }
    }

    private int findCorner(float x, float y) {
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.right, mCropRect.bottom}, {mCropRect.left, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) < mTouchSlop && Math.abs(corners[i][1] - y) < mTouchSlop) {
                return i;
            }
        }
        return -1;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(mImageBounds.left - mCropRect.left, Math.min(dx, mImageBounds.right - mCropRect.right));
        dy = Math.max(mImageBounds.top - mCropRect.top, Math.min(dy, mImageBounds.bottom - mCropRect.bottom));
        mCropRect.offset(dx, dy);
    }

    /**
     * Moves the dragged corner to the touch point while the opposite corner stays put.
     */
    private void resizeFrame(float x, float y) {
        boolean left = mDragCorner == 0 || mDragCorner == 3;
        boolean top = mDragCorner == 0 || mDragCorner == 1;
        float fixedX = left ? mCropRect.right : mCropRect.left;
        float fixedY = top ? mCropRect.bottom : mCropRect.top;
        // Room the picture leaves on the dragged side of the fixed corner.
        float maxWidth = left ? fixedX - mImageBounds.left : mImageBounds.right - fixedX;
        float maxHeight = top ? fixedY - mImageBounds.top : mImageBounds.bottom - fixedY;
        float width = Math.min(Math.max(mMinSize, Math.abs(x - fixedX)), maxWidth);
        float height = Math.min(Math.max(mMinSize, Math.abs(y - fixedY)), maxHeight);
        if (mSquare) {
            width = height = Math.min(Math.max(width, height), Math.min(maxWidth, maxHeight));
        }
        mCropRect.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }
}
