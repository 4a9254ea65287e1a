/*
 * Binds an integer color resource id to a TextView's text color, resolving the id through the
 * application context's resources rather than taking a raw color value.
 */
package com.ci123.noctt.custombind.attribute;

import android.widget.TextView;

import com.ci123.noctt.EduApplication;

import org.robobinding.viewattribute.property.OneWayPropertyViewAttribute;

public class ColorTextSourceAttribute implements OneWayPropertyViewAttribute<TextView, Integer> {

    @Override
    public void updateView(TextView textView, Integer color) {
        textView.setTextColor(EduApplication.getInstance().getContext().getResources().getColor(color));
    }
}
