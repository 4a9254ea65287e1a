package com.ci123.noctt.custombind;

import android.widget.TextView;

import com.ci123.noctt.custombind.attribute.ColorTextSourceAttribute;

import org.robobinding.viewbinding.BindingAttributeMappings;
import org.robobinding.widget.textview.TextViewBinding;

public class MyTextViewBinding extends TextViewBinding {
    @Override
    public void mapBindingAttributes(BindingAttributeMappings<TextView> mappings) {
        // Keeps the stock TextView bindings and adds textColor, handled by
        // ColorTextSourceAttribute.
        super.mapBindingAttributes(mappings);
        mappings.mapOneWayProperty(ColorTextSourceAttribute.class, "textColor");
    }
}
