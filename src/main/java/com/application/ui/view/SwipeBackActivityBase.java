package com.application.ui.view;

/**
 * Interface to base activity.
 */
public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * @param enabled
	 *            is true, slide finish is enable, otherwise false.
	 */
	public abstract void setSwipeBackEnable(boolean enabled);

	/**
	 * Scroll out contentView and finish the activity
	 */
	public abstract void scrollToFinishActivity();

}
