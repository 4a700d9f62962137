package com.application.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.utils.FileLog;

/**
 * Toast-like bar over the top of an activity that shows a spinner and a text while a task runs,
 * then a tick on success or a cross on error, and goes away by itself. Its methods may be called
 * from any thread; the work is done on the main thread.
 */
public class LoadToast {

    private static final String TAG = LoadToast.class.getSimpleName();

    /**
     * How long the tick or the cross stays before the bar goes.
     */
    private static final long HIDE_DELAY = 1500;
    private static final int SUCCESS_COLOR = 0xFF4CAF50;
    private static final int ERROR_COLOR = 0xFFF44336;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final ProgressWheel mProgressWheel;
    private final TextView mMarkTextView;
    private final TextView mTextView;
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mTranslationY;
    private int mBackgroundColor = Color.WHITE;

    /**
     * @param context the activity over whose content the bar is shown.
     */
    public LoadToast(Context context) {
        mParent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        int padding = dp(context, 8);

        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setPadding(padding, padding, 2 * padding, padding);
        mBackground.setCornerRadius(dp(context, 24));
        mBackground.setColor(Color.WHITE);
        mView.setBackgroundDrawable(mBackground);

        mProgressWheel = new ProgressWheel(context);
        mView.addView(mProgressWheel, new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32)));

        mMarkTextView = new TextView(context);
        mMarkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mMarkTextView.setGravity(Gravity.CENTER);
        mMarkTextView.setVisibility(View.GONE);
        mView.addView(mMarkTextView, new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32)));

        mTextView = new TextView(context);
        mTextView.setPadding(padding, 0, 0, 0);
        mView.addView(mTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public void setText(final String text) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(text);
            }
        });
    }

    /**
     * Colour of the spinner.
     */
    public void setProgressColor(final int color) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mProgressWheel.setBarColor(color);
            }
        });
    }

    /**
     * Colour of the text and of the tick or cross.
     */
    public void setTextColor(final int color) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mTextView.setTextColor(color);
                mMarkTextView.setTextColor(color);
            }
        });
    }

    public void setBackgroundColor(final int color) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mBackgroundColor = color;
                mBackground.setColor(color);
            }
        });
    }

    /**
     * @param pixels distance of the bar from the top of the activity's content.
     */
    public void setTranslationY(final int pixels) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mTranslationY = pixels;
                mView.setTranslationY(pixels);
            }
        });
    }

    /**
     * Shows the bar with its spinner, sliding it down to its place.
     */
    public void show() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mHandler.removeCallbacksAndMessages(null);
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mMarkTextView.setVisibility(View.GONE);
                    mBackground.setColor(mBackgroundColor);
                    if (mView.getParent() == null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        mParent.addView(mView, params);
                    }
                    mView.setAlpha(0f);
                    mView.setTranslationY(mTranslationY - dp(mView.getContext(), 24));
                    mView.animate().alpha(1f).translationY(mTranslationY).setDuration(300).start();
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Replaces the spinner with a tick and hides the bar shortly after.
     */
    public void success() {
        finish("\u2713", SUCCESS_COLOR);
    }

    /**
     * Replaces the spinner with a cross and hides the bar shortly after.
     */
    public void error() {
        finish("\u2715", ERROR_COLOR);
    }

    private void finish(final String mark, final int color) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mProgressWheel.setVisibility(View.GONE);
                mMarkTextView.setText(mark);
                mMarkTextView.setVisibility(View.VISIBLE);
                mBackground.setColor(color);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, HIDE_DELAY);
            }
        });
    }

    private void hide() {
        mView.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mView.getParent() != null) {
                    mParent.removeView(mView);
                }
            }
        }).start();
    }
}
