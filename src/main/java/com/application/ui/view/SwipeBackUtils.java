package com.application.ui.view;

import android.app.Activity;

import java.lang.reflect.Method;

public class SwipeBackUtils {
	private SwipeBackUtils() {

	}

	/**
	 * Convert transparent background to normal state. In order to have the same
	 * effect of non-transparent when restoring Activity.
	 * 
	 * @param activity
	 */
	public static void convertActivityFromTranslucent(Activity activity) {
		try {
			// The platform method is hidden, so it is looked up by name. Any failure, such as the
			// method being absent, is swallowed and the call does nothing.
			Method method = Activity.class
					.getDeclaredMethod("convertFromTranslucent");
			method.setAccessible(true);
			method.invoke(activity);
		} catch (Throwable t) {
		}
	}

	/**
	 * Convert the activity to translucent through the hidden platform method,
	 * so the activity behind it stays visible.
	 * 
	 * @param activity
	 */
	public static void convertActivityToTranslucent(Activity activity) {
		try {
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			// The nested class is matched by simple name. If none matches, null is passed as the
			// parameter type and whatever the lookup throws is swallowed.
			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method method;
			try {
				method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz,
						Class.forName("android.app.ActivityOptions"));
			} catch (Exception e) {
				method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
			}
			method.setAccessible(true);
			// An array holding one null per parameter is passed rather than a null
			// varargs array. No callback is registered.
			method.invoke(activity, new Object[method.getParameterTypes().length]);
		} catch (Throwable t) {
		}

	}
}
