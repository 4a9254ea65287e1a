/*
 * Holds a url and a selected flag, both set through the constructor.
 */
package com.ci123.noctt.bean.model;

public class ImportPhotoModel {
    public String url;
    public boolean selected;

    public ImportPhotoModel(String url, boolean selected) {
        this.url = url;
        this.selected = selected;
    }
}
