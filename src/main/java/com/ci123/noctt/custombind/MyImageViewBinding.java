package com.ci123.noctt.custombind;

import android.widget.ImageView;

import com.ci123.noctt.custombind.attribute.SrcImageSourceAttribute;
import com.ci123.noctt.custombind.attribute.UrlImageSourceAttribute;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.widget.imageview.ImageViewBinding;

public class MyImageViewBinding extends ImageViewBinding {
	@Override
	public void mapBindingAttributes(
			BindingAttributeMappings<ImageView> mappings) {
		// Calling super first keeps the stock ImageView attributes; without it, only url and src
		// would bind.
		super.mapBindingAttributes(mappings);
		mappings.mapProperty(UrlImageSourceAttribute.class, "url");
        mappings.mapProperty(SrcImageSourceAttribute.class, "src");
	}
}
