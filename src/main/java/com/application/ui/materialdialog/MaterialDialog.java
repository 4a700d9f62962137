/*
 * Builds the dialog's whole layout in code from a Builder's settings: a vertical root holding a
 * title row, then the custom layout, then a row of borderless buttons, each part added only when
 * the builder asked for it. The Builder only stores values, and show() passes it to the private
 * constructor, which reads the layout settings once. The button listeners keep the builder itself,
 * so the callback is looked up again when a button is tapped. After the callback runs, the
 * listener dismisses the dialog.
 */
package com.application.ui.materialdialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Material style dialog: an optional icon and title, an optional custom view and up to two
 * buttons, each of its own colour. Built and shown with
 * {@code new MaterialDialog.Builder(context).title(..)....show()}; a button tells the builder's
 * ButtonCallback, then closes the dialog.
 */
public class MaterialDialog extends AppCompatDialog {

    private static final String TAG = MaterialDialog.class.getSimpleName();

    private View mCustomView;

    private MaterialDialog(final Builder builder) {
        super(builder.mContext);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set; the dialog draws its own title row, so the platform title bar is dropped.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.mContext;
        // 24dp is both the side inset of the title row and the top inset of the root, for example
        // 48px on a density-2 screen.
        int padding = dp(24);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(0, padding, 0, dp(8));

        // A title row is made when there is an icon or a non-empty title; with an icon alone the
        // row still holds an empty text view beside it.
        if (builder.mIconRes != 0 || !TextUtils.isEmpty(builder.mTitle)) {
            LinearLayout titleLayout = new LinearLayout(context);
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleLayout.setGravity(Gravity.CENTER_VERTICAL);
            titleLayout.setPadding(padding, 0, padding, dp(16));
            if (builder.mIconRes != 0) {
                ImageView iconView = new ImageView(context);
                iconView.setImageResource(builder.mIconRes);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(36), dp(36));
                iconParams.rightMargin = dp(16);
                titleLayout.addView(iconView, iconParams);
            }
            TextView titleView = new TextView(context);
            titleView.setText(builder.mTitle);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            // A colour of 0 counts as unset and keeps the theme's text colour, so fully
            // transparent black cannot be chosen.
            if (builder.mTitleColor != 0) {
                titleView.setTextColor(builder.mTitleColor);
            }
            titleLayout.addView(titleView);
            rootLayout.addView(titleLayout);
        }

        if (builder.mCustomViewRes != 0) {
            ViewGroup customParent = rootLayout;
            if (builder.mWrapInScrollView) {
                // A ScrollView may hold only one child, here the inflated layout; zero height with
                // weight 1 gives it the space left in the vertical root instead of its full
                // content height.
                ScrollView scrollView = new ScrollView(context);
                rootLayout.addView(scrollView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                customParent = scrollView;
            }
            // Inflating against the real parent without attaching gives the layout's root layout
            // parameters made for that parent; the addView below then attaches it once.
            mCustomView = LayoutInflater.from(context).inflate(builder.mCustomViewRes, customParent, false);
            customParent.addView(mCustomView);
        }

        // The button row appears when at least one label is non-empty; an empty label counts as no
        // button.
        if (!TextUtils.isEmpty(builder.mPositiveText) || !TextUtils.isEmpty(builder.mNegativeText)) {
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            // With END gravity the buttons line up at the trailing edge, and because the negative
            // button is added first the positive one ends up outermost.
            buttonLayout.setGravity(Gravity.END);
            buttonLayout.setPadding(dp(8), dp(8), dp(8), 0);
            if (!TextUtils.isEmpty(builder.mNegativeText)) {
                buttonLayout.addView(makeButton(builder.mNegativeText, builder.mNegativeColor,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The callback is optional and runs before dismiss(), so it can
                                // still read values from getCustomView() while the dialog is open.
                                if (builder.mCallback != null) {
                                    builder.mCallback.onNegative(MaterialDialog.this);
                                }
                                dismiss();
                            }
                        }));
            }
            if (!TextUtils.isEmpty(builder.mPositiveText)) {
                buttonLayout.addView(makeButton(builder.mPositiveText, builder.mPositiveColor,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (builder.mCallback != null) {
                                    builder.mCallback.onPositive(MaterialDialog.this);
                                }
                                dismiss();
                            }
                        }));
            }
            rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Sets the code-built tree as the dialog's content; only the custom view comes from a
        // layout file.
        setContentView(rootLayout);
        setCancelable(builder.mCancelable);
    }

    /**
     * Converts dp to whole pixels for the current screen, rounding to nearest: 24dp at density 1.5
     * is 36px, and 3dp at 1.5 gives 4.5, which rounds to 5.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics()));
    }

    private Button makeButton(CharSequence text, int color, View.OnClickListener listener) {
        // Passing the platform's borderless button attribute as the default style gives flat text
        // buttons; a colour of 0 keeps that style's text colour.
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * @return the view inflated from the builder's customView layout, or null when none was set.
     */
    public View getCustomView() {
        return mCustomView;
    }

    /**
     * Receives the dialog's button taps; each method does nothing unless overridden.
     */
    public abstract static class ButtonCallback {

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    /**
     * Collects the dialog's settings; show() builds the dialog and shows it.
     */
    public static class Builder {

        private final Context mContext;
        private CharSequence mTitle;
        /**
         * 0 means the theme's colour; the same holds for the two button colours.
         */
        private int mTitleColor;
        private int mIconRes;
        private CharSequence mPositiveText;
        private int mPositiveColor;
        private CharSequence mNegativeText;
        private int mNegativeColor;
        /**
         * Read when a button is tapped, not when the dialog is built, so setting it later still
         * takes effect on a dialog already shown.
         */
        private ButtonCallback mCallback;
        private int mCustomViewRes;
        private boolean mWrapInScrollView;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder titleColor(int color) {
            mTitleColor = color;
            return this;
        }

        /**
         * Drawable shown before the title.
         */
        public Builder iconRes(int iconRes) {
            mIconRes = iconRes;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            mPositiveColor = color;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder negativeColor(int color) {
            mNegativeColor = color;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            mCallback = callback;
            return this;
        }

        /**
         * Layout inflated under the title; the dialog hands it back through getCustomView().
         *
         * @param wrapInScrollView true to let the layout scroll when it is taller than the dialog.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            mCustomViewRes = layoutRes;
            mWrapInScrollView = wrapInScrollView;
            return this;
        }

        /**
         * Whether back and a tap outside close the dialog; true unless set.
         */
        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public MaterialDialog show() {
            // Each call builds a new dialog from the current settings and shows it at once, so one
            // builder can show several dialogs.
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
