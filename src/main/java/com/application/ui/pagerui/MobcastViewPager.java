package com.application.ui.pagerui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * View pager of the home screen's banners. The home fragment sets its adapter, moves it page by
 * page itself and ties a CirclePageIndicator to it.
 */
public class MobcastViewPager extends ViewPager {

    private static final String TAG = MobcastViewPager.class.getSimpleName();

    public MobcastViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
