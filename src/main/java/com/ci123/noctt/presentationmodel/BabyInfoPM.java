package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;

import com.ci123.noctt.activity.baby.BabyInfoActivity;
import com.ci123.noctt.bean.BabyInfoBean;
import com.ci123.noctt.bean.UploadPictureBean;
import com.ci123.noctt.bean.model.BabyModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BabyInfoView;
import com.ci123.noctt.request.BabyInfoRequest;
import com.ci123.noctt.request.UploadPictureRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Presentation model for the baby's info screen: shows and edits the baby handed over in the
 * "baby" extra. A new avatar is picked from the gallery (PICK_PHOTO) or taken with the camera
 * (TAKE_PHOTO); the activity hands its file path to doChoosePhotoBack, which uploads it and makes
 * the uploaded picture's url the baby's avatar. The new avatar, and a changed name on going back, are saved
 * (BabyInfoRequest) and the baby the answer holds is shown.
 */
@PresentationModel
public class BabyInfoPM implements PresentationModelMixin {

    private final int PICK_PHOTO = 222;
    private final int TAKE_PHOTO = 333;

    /**
     * Where the camera writes the photo it takes; the activity reads the path back from it.
     */
    public Uri uri;

    private Context context;
    private BabyInfoView view;
    private FragmentManager fragmentManager;
    private BabyModel baby;

    private String name;
    private String avatar;
    /** The name as last saved; going back with another one saves it first. */
    private String savedName;

    public BabyInfoPM(Context context, BabyInfoView view, FragmentManager fragmentManager, BabyModel baby) {
        this.context = context;
        this.view = view;
        this.fragmentManager = fragmentManager;
        // Without the extra the screen edits an empty baby.
        this.baby = baby == null ? new BabyModel() : baby;
        this.name = this.baby.name == null ? "" : this.baby.name;
        this.avatar = this.baby.avatar == null ? "" : this.baby.avatar;
        this.savedName = this.name;
    }

    public String getTitle() {
        return "宝宝资料";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        baby.name = name;
    }

    public String getSexText() {
        if ("1".equals(baby.sex)) {
            return "男孩";
        } else if ("2".equals(baby.sex)) {
            return "女孩";
        }
        return "";
    }

    public String getBabyage() {
        return baby.babyage == null ? "" : baby.babyage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        baby.avatar = avatar;
    }

    public void doBack() {
        if (name.equals(savedName)) {
            view.doBack();
        } else {
            save(true);
        }
    }

    /**
     * Saves the baby's name and avatar; on success shows the baby the answer holds and, when back, goes back.
     */
    private void save(final boolean back) {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("baby_id", baby.baby_id);
            dataParam.put("name", name);
            dataParam.put("avatar", avatar);
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", param.toString());
        BabyInfoRequest request = new BabyInfoRequest();
        request.setPostParameters(params);
        request.setUrl(MAPI.BABY_INFO);
        ((BabyInfoActivity) context).getSpiceManager().execute(request, new RequestListener<BabyInfoBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("保存失败");
            }

            @Override
            public void onRequestSuccess(BabyInfoBean bean) {
                if ("1".equals(bean.ret)) {
                    baby.sex = bean.data.sex;
                    baby.babyage = bean.data.babyage;
                    savedName = bean.data.name;
                    setName(bean.data.name);
                    setAvatar(bean.data.avatar);
                    getPresentationModelChangeSupport().refreshPresentationModel();
                    if (back) {
                        view.doBack();
                    }
                } else {
                    ToastUtils.showShort(bean.err_msg);
                }
            }
        });
    }

    public void doPickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, PICK_PHOTO);
    }

    public void doTakePhoto() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.showShort("内存卡不存在");
            return;
        }
        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity) context).startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Uploads the photo at path; on success its url becomes the baby's avatar, saved and shown.
     */
    public void doChoosePhotoBack(String path) {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            param.put("head", headParam);
            param.put("data", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", param.toString());
        UploadPictureRequest request = new UploadPictureRequest();
        request.setFile(new File(path));
        request.setPostParameters(params);
        request.setUrl(MAPI.UPLOAD_IMG);
        ((BabyInfoActivity) context).getSpiceManager().execute(request, new RequestListener<UploadPictureBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onRequestSuccess(UploadPictureBean bean) {
                if ("1".equals(bean.ret)) {
                    setAvatar(bean.data.url);
                    save(false);
                } else {
                    ToastUtils.showShort(bean.err_msg);
                }
            }
        });
    }
}
