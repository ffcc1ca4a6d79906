/*
 * Compound view that shows a title, a value and an icon glyph in three text views from the
 * test_description_row layout. The constructor reads five styled attributes into fields and
 * recycles the array. It then passes each value through its setter, so XML setup and later calls
 * from code take the same path. The icon view always uses the asset font; the value view switches
 * to it only when useIconFont is true.
 */
package com.welnetro.mdm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.welnetro.mdm.R;

public class TestDescriptionRow extends LinearLayout {
    String mTitle, mValue, mIcon;
    boolean mUseIconFont;
    int mValueTextColor;
    AppCompatTextView mTitleTextView, mValueTextView, mIconTextView;
    Typeface mWelneTroTypeface;


    public TestDescriptionRow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), R.layout.test_description_row, this);
        // Each instance loads the asset font once, in the constructor. The icon view always uses
        // it, and the value view uses it too when the flag is set.
        mWelneTroTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/qm-regular.ttf");
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TestDescriptionRow, 0, 0);
        mTitle = typedArray.getString(R.styleable.TestDescriptionRow_title);
        mValue = typedArray.getString(R.styleable.TestDescriptionRow_value);
        mUseIconFont = typedArray.getBoolean(R.styleable.TestDescriptionRow_useIconFont, false);
        // If unset, the value colour defaults to black. An unset icon stays null, while title and
        // value fall back to empty strings below.
        mValueTextColor = typedArray.getColor(R.styleable.TestDescriptionRow_valueTextColor, Color.BLACK);
        mIcon = typedArray.getString(R.styleable.TestDescriptionRow_iconText);
        typedArray.recycle();

        if (mTitle == null)
            mTitle = "";
        if (mValue == null)
            mValue = "";
        mTitleTextView = findViewById(R.id.title);
        mValueTextView = findViewById(R.id.value);
        mIconTextView = findViewById(R.id.icon);
        mIconTextView.setTypeface(mWelneTroTypeface);

        setTitle(mTitle);
        setValue(mValue);
        setValueTextColor(mValueTextColor);
        setUseIconFont(mUseIconFont);
        setIcon(mIcon);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        mTitleTextView.setText(mTitle);
        invalidate();
        requestLayout();
    }

    public boolean isUseIconFont() {
        return mUseIconFont;
    }

    public void setUseIconFont(boolean useIconFont) {
        mUseIconFont = useIconFont;
        // Passing false only records the flag. It does not restore the value view's earlier
        // typeface or its 28sp size.
        if (mUseIconFont) {
            mValueTextView.setTypeface(mWelneTroTypeface);
            mValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        }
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

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        mValueTextColor = valueTextColor;
        mValueTextView.setTextColor(mValueTextColor);
        invalidate();
        requestLayout();
    }

    /**
     * The resource id is resolved through the context before any field changes, so an unknown id
     * throws and leaves the row unchanged.
     */
    public void setValue(int resStringId) {
        String value = getContext().getString(resStringId);
        setValue(value);
    }

    /**
     * Unlike the other setters, no invalidate or requestLayout follows here. A null icon shows as
     * empty text.
     */
    public void setIcon(String icon) {
        mIcon = icon;
        mIconTextView.setText(mIcon);
    }
}
