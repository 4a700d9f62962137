package com.application.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame that draws a material ripple where its content is touched: a circle of the ripple colour
 * that grows from the touch point and fades when the touch ends. Touches still reach the content
 * as usual. Put it round a view in a layout, or wrap an existing view with
 * {@code MaterialRippleLayout.on(view)....create()}.
 */
public class MaterialRippleLayout extends FrameLayout {

    private static final String TAG = MaterialRippleLayout.class.getSimpleName();

    private static final long RIPPLE_DURATION = 350;
    private static final long FADE_DURATION = 250;
    private static final int DEFAULT_COLOR = Color.BLACK;
    private static final float DEFAULT_ALPHA = 0.2f;

    private final Paint mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint();
    private int mRippleColor = DEFAULT_COLOR;
    private float mRippleAlpha = DEFAULT_ALPHA;
    private boolean mRippleHover;
    private boolean mRippleOverlay;
    private int mRippleBackground = Color.TRANSPARENT;

    private float mTouchX;
    private float mTouchY;
    private float mRadius;
    /**
     * 1 while the ripple shows, going to 0 as it fades.
     */
    private float mRippleFade;
    private boolean mPressed;
    private ValueAnimator mRadiusAnimator;
    private ValueAnimator mFadeAnimator;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mRipplePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts wrapping a view: the settings of the returned builder apply when create() puts a
     * ripple layout in the view's place.
     */
    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    private int getRippleDrawColor(float fade) {
        int alpha = Math.round(255 * mRippleAlpha * fade);
        return Color.argb(alpha, Color.red(mRippleColor), Color.green(mRippleColor), Color.blue(mRippleColor));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startRipple(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endRipple();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRipple(float x, float y) {
        cancelAnimators();
        mTouchX = x;
        mTouchY = y;
        mPressed = true;
        mRippleFade = 1f;
        // The ripple grows until it covers the farthest corner from the touch point.
        float maxX = Math.max(x, getWidth() - x);
        float maxY = Math.max(y, getHeight() - y);
        float endRadius = (float) Math.sqrt(maxX * maxX + maxY * maxY);
        mRadiusAnimator = ValueAnimator.ofFloat(0f, endRadius);
        mRadiusAnimator.setDuration(RIPPLE_DURATION);
        mRadiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mRadiusAnimator.start();
    }

    private void endRipple() {
        mPressed = false;
        if (mFadeAnimator != null) {
            mFadeAnimator.cancel();
        }
        mFadeAnimator = ValueAnimator.ofFloat(mRippleFade, 0f);
        mFadeAnimator.setDuration(FADE_DURATION);
        mFadeAnimator.setStartDelay(mRadiusAnimator != null && mRadiusAnimator.isRunning()
                ? mRadiusAnimator.getDuration() - mRadiusAnimator.getCurrentPlayTime() : 0);
        mFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRippleFade = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRadius = 0f;
                invalidate();
            }
        });
        mFadeAnimator.start();
    }

    private void cancelAnimators() {
        if (mRadiusAnimator != null) {
            mRadiusAnimator.cancel();
        }
        if (mFadeAnimator != null) {
            mFadeAnimator.cancel();
        }
    }

    /**
     * The background colour lies under the content; the ripple lies over the content when
     * rippleOverlay is set and between background and content otherwise. With rippleHover the
     * whole frame is tinted while pressed.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mRippleBackground != Color.TRANSPARENT) {
            mBackgroundPaint.setColor(mRippleBackground);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);
        }
        if (mRippleOverlay) {
            super.draw(canvas);
            drawRipple(canvas);
        } else {
            drawRipple(canvas);
            super.draw(canvas);
        }
    }

    private void drawRipple(Canvas canvas) {
        if (mRippleHover && mPressed) {
            mRipplePaint.setColor(getRippleDrawColor(0.5f));
            canvas.drawRect(0, 0, getWidth(), getHeight(), mRipplePaint);
        }
        if (mRadius > 0f && mRippleFade > 0f) {
            mRipplePaint.setColor(getRippleDrawColor(mRippleFade));
            canvas.drawCircle(mTouchX, mTouchY, mRadius, mRipplePaint);
        }
    }

    /**
     * Settings of a ripple layout that is to wrap a view; create() puts the layout in place.
     */
    public static class RippleBuilder {

        private final View mChild;
        private int mRippleColor = DEFAULT_COLOR;
        private float mRippleAlpha = DEFAULT_ALPHA;
        private boolean mRippleHover;
        private boolean mRippleOverlay;
        private int mRippleBackground = Color.TRANSPARENT;

        private RippleBuilder(View child) {
            mChild = child;
        }

        public RippleBuilder rippleColor(int color) {
            mRippleColor = color;
            return this;
        }

        /**
         * @param alpha opacity of the ripple, 0 to 1.
         */
        public RippleBuilder rippleAlpha(float alpha) {
            mRippleAlpha = alpha;
            return this;
        }

        /**
         * Whether the whole frame is tinted while pressed.
         */
        public RippleBuilder rippleHover(boolean hover) {
            mRippleHover = hover;
            return this;
        }

        /**
         * Whether the ripple is drawn over the view rather than under it.
         */
        public RippleBuilder rippleOverlay(boolean overlay) {
            mRippleOverlay = overlay;
            return this;
        }

        /**
         * Colour drawn under the view.
         */
        public RippleBuilder rippleBackground(int color) {
            mRippleBackground = color;
            return this;
        }

        /**
         * Puts a ripple layout where the view was, with the view's layout parameters, and the
         * view inside it.
         */
        public MaterialRippleLayout create() {
            MaterialRippleLayout layout = new MaterialRippleLayout(mChild.getContext());
            layout.mRippleColor = mRippleColor;
            layout.mRippleAlpha = mRippleAlpha;
            layout.mRippleHover = mRippleHover;
            layout.mRippleOverlay = mRippleOverlay;
            layout.mRippleBackground = mRippleBackground;

            ViewGroup.LayoutParams params = mChild.getLayoutParams();
            ViewGroup parent = (ViewGroup) mChild.getParent();
            int index = 0;
            if (parent != null) {
                index = parent.indexOfChild(mChild);
                parent.removeView(mChild);
            }
            layout.addView(mChild, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (parent != null) {
                if (params != null) {
                    parent.addView(layout, index, params);
                } else {
                    parent.addView(layout, index);
                }
            }
            return layout;
        }
    }
}
