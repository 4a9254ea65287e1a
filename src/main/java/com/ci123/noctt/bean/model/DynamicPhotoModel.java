/*
 * Wraps a picture url list, sharing the list passed to its constructor.
 */
package com.ci123.noctt.bean.model;

import java.util.ArrayList;

public class DynamicPhotoModel {
    public ArrayList<String> pics;

    public DynamicPhotoModel(ArrayList<String> pics) {
        this.pics = pics;
    }
}
