/*
 * Describes one image by id, name, path, date, bucket name and id, and thumbnail path, with a
 * selection flag starting false and an int upload state starting at 0.
 */
package com.ci123.noctt.bean.model;

import java.io.Serializable;

public class ImageInfoModel implements Serializable {
    public String imageId;
    public String imageName;
    public String imagePath;
    public String imageDated;
    public String imageBucketName;
    public String thumbnailPath;
    public String imageBuckedId;

    public boolean isSelected = false;

    public int uploadState = 0;

}
