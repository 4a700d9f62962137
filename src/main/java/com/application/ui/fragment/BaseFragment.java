/*
 * Shared base for fragments, giving subclasses helpers for action-page argument bundles,
 * action-bar and content-view measurements, and ripple effects on views.
 */
package com.application.ui.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.application.ui.view.MaterialRippleLayout;

import in.mobcast.sudlife.R;

public abstract class BaseFragment extends Fragment {

    /**
     * An action page's id and category as arguments, which a page that the system recreates
     * reads back.
     */
    static Bundle actionArguments(String id, String category) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("category", category);
        return args;
    }

    /**
     * Reads the theme's actionBarSize attribute in pixels. It returns 0 when the fragment is not
     * attached and -1 when the theme does not define the attribute. The fresh TypedValue's data is
     * 0, so only the activity theme is consulted, and the TypedArray is recycled before returning.
     */
    protected int getActionBarSize() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[]{R.attr.actionBarSize};
        TypedArray a = activity.obtainStyledAttributes(typedValue.data, textSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return actionBarSize;
    }

    /**
     * Height of the activity's content view, which is 0 until that view has been laid out and also
     * 0 when the fragment is detached.
     */
    protected int getScreenHeight() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        return activity.findViewById(android.R.id.content).getHeight();
    }

    /**
     * Gray ripple at 20% alpha drawn over the view with a black background;
     * setMaterialRippleOnView below differs only in its white ripple.
     */
    protected void setMaterialRippleWithGrayOnView(View view){
        MaterialRippleLayout.on(view)
                .rippleColor(Color.parseColor("#aaaaaa"))
                .rippleAlpha(0.2f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleBackground(Color.parseColor("#000000"))
                .create();
    }
    protected void setMaterialRippleOnView(View view){
        MaterialRippleLayout.on(view)
                .rippleColor(Color.parseColor("#ffffff"))
                .rippleAlpha(0.2f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleBackground(Color.parseColor("#000000"))
                .create();
    }
}
