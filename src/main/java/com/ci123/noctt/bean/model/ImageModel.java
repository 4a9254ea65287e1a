/*
 * Groups one bucket's ImageInfoModel list with a count and a select-all flag.
 */
package com.ci123.noctt.bean.model;

import java.util.List;

/**
 * 多相册图片列表选择界面
 */
public class ImageModel {
    public int count = 0;
    public String bucketName = "";
    public boolean isSelectAll = false;

    public List<ImageInfoModel> imageList;


}
