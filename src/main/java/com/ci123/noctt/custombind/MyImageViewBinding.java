/*
 * Adds two one-way bindable attributes to ImageView for RoboBinding. One-way means changes in the
 * presentation model update the image, never the reverse.
 */
package com.ci123.noctt.custombind;

import android.widget.ImageView;

import com.ci123.noctt.custombind.attribute.SrcImageSourceAttribute;
import com.ci123.noctt.custombind.attribute.UrlImageSourceAttribute;

import org.robobinding.viewbinding.BindingAttributeMappings;
import org.robobinding.viewbinding.ViewBinding;

public class MyImageViewBinding implements ViewBinding<ImageView> {
	/**
	 * RoboBinding calls this to learn which attribute names this binding handles. url goes to
	 * UrlImageSourceAttribute and src to SrcImageSourceAttribute.
	 */
	@Override
	public void mapBindingAttributes(
			BindingAttributeMappings<ImageView> mappings) {
		// Registered as an extension of ImageView, so the stock ImageView attributes still bind.
		mappings.mapOneWayProperty(UrlImageSourceAttribute.class, "url");
        mappings.mapOneWayProperty(SrcImageSourceAttribute.class, "src");
	}
}
