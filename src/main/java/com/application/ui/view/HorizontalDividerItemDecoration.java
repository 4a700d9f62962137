package com.application.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for vertical lists: a horizontal line under each row, the width of the list, that moves
 * with its row.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private static final String TAG = HorizontalDividerItemDecoration.class.getSimpleName();

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder.mColor, builder.mSize, builder.mVisibilityProvider);
    }

    @Override
    protected void getDividerBound(RecyclerView parent, View child, Rect bounds) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
        bounds.set(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + mSize);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        outRect.set(0, 0, 0, mSize);
    }

    /**
     * Builds the divider: new Builder(context).color(..).sizeResId(..).visibilityProvider(..).build().
     */
    public static class Builder {

        private final Context mContext;
        private int mColor;
        private int mSize;
        private VisibilityProvider mVisibilityProvider;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Colour of the divider.
         */
        public Builder color(int color) {
            mColor = color;
            return this;
        }

        /**
         * Thickness of the divider, from a dimension resource.
         */
        public Builder sizeResId(int sizeId) {
            mSize = mContext.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        /**
         * The rows that get no divider; without a provider every row gets one.
         */
        public Builder visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
