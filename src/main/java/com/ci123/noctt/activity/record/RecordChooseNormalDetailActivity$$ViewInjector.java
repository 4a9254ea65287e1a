/*
 * Looks up the view with id gallery in the given source and assigns it to the target's gallery
 * field, failing if that view is absent; reset sets the field back to null.
 */
package com.ci123.noctt.activity.record;

import android.view.View;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class RecordChooseNormalDetailActivity$$ViewInjector implements ButterKnife.Injector<com.ci123.noctt.activity.record.RecordChooseNormalDetailActivity> {
    public void inject(ButterKnife.Finder finder, final com.ci123.noctt.activity.record.RecordChooseNormalDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
        target.gallery = (com.ci123.noctt.view.GalleryView) view;
    }

    public void reset(com.ci123.noctt.activity.record.RecordChooseNormalDetailActivity target) {
        target.gallery = null;
    }
}
