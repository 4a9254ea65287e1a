/*
 * Binds an integer drawable resource id to an ImageView by setting it as the view's background,
 * not its image source.
 */
package com.ci123.noctt.custombind.attribute;

import android.widget.ImageView;

import org.robobinding.viewattribute.property.OneWayPropertyViewAttribute;

public class SrcImageSourceAttribute implements OneWayPropertyViewAttribute<ImageView, Integer> {
    @Override
    public void updateView(ImageView imageView, Integer src) {
        imageView.setBackgroundResource(src);
    }
}
