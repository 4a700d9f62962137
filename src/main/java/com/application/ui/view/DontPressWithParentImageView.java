package com.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view inside a clickable row that does not show itself pressed when the row is pressed;
 * it shows the pressed state only when it is touched itself.
 */
public class DontPressWithParentImageView extends ImageView {

    private static final String TAG = DontPressWithParentImageView.class.getSimpleName();

    public DontPressWithParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A press handed down from a pressed parent is ignored.
     */
    @Override
    public void setPressed(boolean pressed) {
        if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
