/*
 * Per-image choose and drop callbacks plus preview and confirm actions, on top of doBack.
 */
package com.ci123.noctt.presentationmodel.view;

import com.ci123.noctt.bean.model.ImageInfoModel;

public interface RecordChooseNormalPhotoView extends BaseView{
    void doChooseBack(ImageInfoModel model);

    void doDropBack(ImageInfoModel model);

    void doPreview();

    void doConfirm();
}
