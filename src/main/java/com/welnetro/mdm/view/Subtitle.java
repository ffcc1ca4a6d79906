/*
 * Compound view that inflates the subtitle layout into itself and shows one text value, read first
 * from the Subtitle_value XML attribute and replaceable later with a string or a string resource
 * id.
 */
package com.welnetro.mdm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnetro.mdm.R;

public class Subtitle extends LinearLayout {
    String mValue;
    TextView mValueTextView;

    public Subtitle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), R.layout.subtitle, this);
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.Subtitle, 0, 0);
        mValue = ta.getString(R.styleable.Subtitle_value);
        // A missing attribute gives null from getString, so empty text is used instead and
        // getValue is non-null right after construction.
        if (mValue == null)
            mValue = "";

        mValueTextView = findViewById(R.id.text);
        setValue(mValue);
        ta.recycle();
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
        mValueTextView.setText(mValue);
        invalidate();
        requestLayout();
    }

    public void setValue(int resStringId) {
        String value = getContext().getString(resStringId);
        setValue(value);
    }
}
