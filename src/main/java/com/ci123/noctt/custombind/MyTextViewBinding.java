package com.ci123.noctt.custombind;

import android.widget.TextView;

import com.ci123.noctt.custombind.attribute.ColorTextSourceAttribute;

import org.robobinding.viewbinding.BindingAttributeMappings;
import org.robobinding.widget.textview.TextViewBinding;

public class MyTextViewBinding extends TextViewBinding {
    @Override
    public void mapBindingAttributes(BindingAttributeMappings<TextView> mappings) {
        // Keeps the stock TextView bindings and maps textColor to ColorTextSourceAttribute (a
        // colour resource id) first, as the first mapping of a name is the one kept.
        mappings.mapOneWayProperty(ColorTextSourceAttribute.class, "textColor");
        super.mapBindingAttributes(mappings);
    }
}
