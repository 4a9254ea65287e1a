/*
 * Receives a single url string from a parsed JSON response via @Key.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class UploadPictureData {
    @Key
    public String url;
}
