/*
 * Loads an image from a URL into an ImageView with Glide, using the application context for the
 * request.
 */
package com.ci123.noctt.custombind.attribute;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.EduApplication;

import org.robobinding.viewattribute.property.OneWayPropertyViewAttribute;

public class UrlImageSourceAttribute implements OneWayPropertyViewAttribute<ImageView, String> {
    @Override
    public void updateView(ImageView imageView, String url) {
        // Only values that begin with "http" are loaded; any other string leaves the view's
        // current image as it was.
        if(url.startsWith("http")) {
            Glide.with(EduApplication.getInstance().getContext())
                    .load(url)
                    .into(imageView);
        }
    }
}
