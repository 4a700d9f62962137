/*
 * Builds a bottom sheet whose rows are drawn from a support MenuBuilder instead of a list adapter.
 * The constructor inflates the menu resource and lays out a header and an empty items container.
 * Each time the sheet starts, invalidateOptionsMenu() clears that container and makes one text row
 * per visible menu item. Because rows are rebuilt from the menu, callers edit items through
 * getMenu() after build() and before show(), and the edits appear when the sheet opens.
 */
package com.application.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.utils.FileLog;

/**
 * Sheet that slides up from the bottom of the screen with a title, an optional icon and the items
 * of a menu resource. Callers change the items through getMenu() (titles, visibility, click
 * listeners); tapping an item runs its click listener and closes the sheet.
 */
public class BottomSheet extends BottomSheetDialog {

    private static final String TAG = BottomSheet.class.getSimpleName();

    /**
     * Holds the items; the rows shown are made from it, so item state lives here and not in the
     * views.
     */
    private final MenuBuilder mMenu;
    private final LinearLayout mItemsLayout;

    private BottomSheet(Builder builder) {
        super(builder.mContext);
        Context context = builder.mContext;
        // Inflated in the constructor so getMenu() already holds every item right after build(),
        // before the sheet is shown.
        mMenu = new MenuBuilder(context);
        new SupportMenuInflater(context).inflate(builder.mSheetMenuRes, mMenu);

        int padding = dp(16);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Half of 16dp, that is 8dp, above and below the whole sheet; the header gets the same
        // halves vertically and the full 16dp at its sides.
        rootLayout.setPadding(0, padding / 2, 0, padding / 2);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setPadding(padding, padding / 2, padding, padding / 2);
        if (builder.mIcon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageBitmap(builder.mIcon);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            iconParams.rightMargin = padding;
            headerLayout.addView(iconView, iconParams);
        }
        TextView titleView = new TextView(context);
        titleView.setText(builder.mTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        headerLayout.addView(titleView);
        // The header is added only when an icon or a title was given; the check is for null, so an
        // empty title still adds it.
        if (builder.mIcon != null || builder.mTitle != null) {
            rootLayout.addView(headerLayout);
        }

        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(mItemsLayout);
        setContentView(rootLayout);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics()));
    }

    /**
     * The sheet's items; changes show when the sheet opens or after invalidateOptionsMenu().
     */
    public Menu getMenu() {
        return mMenu;
    }

    /**
     * Shows the menu's items again as they now are: titles, icons and visibility.
     */
    public void invalidateOptionsMenu() {
        // Clearing first keeps repeated calls from stacking a second copy of every row.
        mItemsLayout.removeAllViews();
        TypedValue selectable = new TypedValue();
        // Resolves the theme's touch-feedback background; resourceId stays 0 when the attribute is
        // not a resource, and the row then gets no background.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectable, true);
        // Only visible items get a row, so setVisible(false) on an item through getMenu() removes
        // its row at the next rebuild.
        for (final MenuItemImpl item : mMenu.getVisibleItems()) {
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getTitle());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setMinHeight(dp(48));
            itemView.setPadding(dp(16), 0, dp(16), 0);
            itemView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            itemView.setCompoundDrawablePadding(dp(16));
            if (selectable.resourceId != 0) {
                itemView.setBackgroundResource(selectable.resourceId);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Runs the item's action, such as the click listener set on it through
                        // getMenu(); an exception there is logged so the sheet still closes.
                        mMenu.performItemAction(item, 0);
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                    dismiss();
                }
            });
            mItemsLayout.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onStart() {
        // Rebuilding on every start means edits made to the menu between build() and show(), or
        // between two showings, are displayed.
        super.onStart();
        invalidateOptionsMenu();
    }

    /**
     * Sets up a sheet: new Builder(context).icon(..).title(..).sheet(R.menu..).build().
     */
    public static class Builder {

        private final Context mContext;
        private Bitmap mIcon;
        private CharSequence mTitle;
        /**
         * Must name a menu resource before build(), since the constructor inflates it at once.
         */
        private int mSheetMenuRes;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Picture beside the title; null for none.
         */
        public Builder icon(Bitmap icon) {
            mIcon = icon;
            return this;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * Menu resource whose items the sheet lists.
         */
        public Builder sheet(int menuRes) {
            mSheetMenuRes = menuRes;
            return this;
        }

        /**
         * Only creates the sheet; the caller may still edit getMenu() and then calls show().
         */
        public BottomSheet build() {
            return new BottomSheet(this);
        }
    }
}
