/*
 * Per-image choose and drop callbacks plus a confirm action, on top of doBack.
 */
package com.ci123.noctt.presentationmodel.view;

import com.ci123.noctt.bean.model.ImageInfoModel;

public interface RecordChooseImportPhotoView extends BaseView{
    void doChooseBack(ImageInfoModel model);

    void doDropBack(ImageInfoModel model);

    void doConfirm();
}
