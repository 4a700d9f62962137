package com.application.ui.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

/**
 * Preference activity which supports swipe back layout.
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity
							implements SwipeBackActivityBase {
	/**
	 * Null until onCreate creates it, so anything reached during super.onCreate sees no helper.
	 */
	private SwipeBackActivityHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
		
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper's post-create step runs only after the platform's own onPostCreate has
		// finished.
		mHelper.onPostCreate();
	}
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && mHelper != null)
			return mHelper.findViewById(id);
		return v;
	}

	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		// Valid only after onCreate; the two methods below depend on it too.
		return mHelper.getSwipeBackLayout();
	}

	/**
	 * @param enable
	 *            is true, slide finish is enable, otherwise false.
	 */
	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	/**
	 * scroll out contentView and finish the activity
	 */
	@Override
	public void scrollToFinishActivity() {
		getSwipeBackLayout().scrollToFinishActivity();
	}
}
