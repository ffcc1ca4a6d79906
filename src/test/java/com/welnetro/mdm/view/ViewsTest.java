/*
 * Builds Subtitle and TestDescriptionRow from attribute sets made with Robolectric. It checks that
 * their child text views show those attributes and that setValue with a string resource replaces
 * the value text. A row built with no attributes serves as the baseline for the default size and
 * colour.
 */
package com.welnetro.mdm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.welnetro.mdm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity as the
     * themed context for the views.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void subtitleShowsItsValue() {
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.value, "Device").build();
        Subtitle subtitle = new Subtitle(mActivity, attributes);
        TextView text = (TextView) subtitle.findViewById(R.id.text);
        assertEquals("Device", text(text));

        // setValue takes a resource id, not text; R.string.retry resolves to "Retry".
        subtitle.setValue(R.string.retry);
        assertEquals("Retry", text(text));
    }

    @Test
    public void testDescriptionRowShowsItsAttributes() {
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Battery")
                .addAttribute(R.attr.value, "B")
                .addAttribute(R.attr.useIconFont, "true")
                .addAttribute(R.attr.valueTextColor, "#ff0000")
                .addAttribute(R.attr.iconText, "Z")
                .build();
        TestDescriptionRow row = new TestDescriptionRow(mActivity, attributes);
        TextView value = (TextView) row.findViewById(R.id.value);
        // Built with null attributes to show the defaults that the assertions compare against.
        TextView plain = (TextView) new TestDescriptionRow(mActivity, null).findViewById(R.id.value);

        assertEquals("Battery", text((TextView) row.findViewById(R.id.title)));
        assertEquals("B", text(value));
        // "#ff0000" parses to 0xFFFF0000, which equals Color.RED.
        assertEquals(Color.RED, value.getCurrentTextColor());
        assertEquals("Z", text((TextView) row.findViewById(R.id.icon)));
        // With useIconFont true the value is expected at 28sp, converted to pixels with the
        // activity's metrics; for example, density 1 and font scale 1 give 28 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, mActivity.getResources().getDisplayMetrics()), value.getTextSize(), 0.01f);
        // The plain row's size differs, which shows the 28sp comes from the attributes and not
        // from the default.
        assertNotEquals(plain.getTextSize(), value.getTextSize(), 0.01f);
        // Without valueTextColor the value text is black.
        assertEquals(Color.BLACK, plain.getCurrentTextColor());

        row.setValue(R.string.retry);
        assertEquals("Retry", text(value));
    }
}
