/*
 * Wraps one TextView and forwards its emoji settings, input filters and transformation method to a
 * helper object built for that view. loadAttributes reads emojiCompatEnabled from the
 * AppCompatTextView styleable and passes the result to setEnabled.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextViewDelegate {
    public final rs0 helper;
    public final TextView textView;

    public EmojiTextViewDelegate(TextView view) {
        this.textView = view;
        this.helper = new rs0(this.textView, false);
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return this.helper.a(filters);
    }

    public boolean isEnabled() {
        return this.helper.b();
    }

    public void loadAttributes(AttributeSet attributeSet, int defStyle) {
        TypedArray attributes = this.textView.getContext().obtainStyledAttributes(attributeSet, R.styleable.AppCompatTextView, defStyle, 0);

        // When the attribute is absent from the XML and style, emoji support stays enabled.
        boolean emojis = true;
        try {
            final int index = R.styleable.AppCompatTextView_emojiCompatEnabled;
            if (attributes.hasValue(index)) {
                emojis = attributes.getBoolean(index, true);
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading it throws;
            // setEnabled runs only after that.
            attributes.recycle();
        }

        this.setEnabled(emojis);
    }

    public void setAllCaps(boolean z) {
        this.helper.c(z);
    }

    public void setEnabled(boolean z) {
        this.helper.d(z);
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return this.helper.e(transformationMethod);
    }
}
