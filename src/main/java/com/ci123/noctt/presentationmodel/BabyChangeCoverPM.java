/*
 * Backs the screen for changing a baby's cover image. doTake or doChoose pick a timestamped file
 * on external storage and launch the camera or gallery. doCrop sends an image to a crop activity
 * that writes into that file. doPictureUpload uploads the file and, on ret "1", stores the
 * returned URL in cover and calls doConfirm, which posts baby_id and bg_url. On success the cover
 * is posted on EventBus, the file is deleted and the view closes. The context must be an Activity,
 * and a BabyChangeCoverActivity for both network calls.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.baby.BabyChangeCoverActivity;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.UploadPictureBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BabyChangeCoverView;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.request.UploadPictureRequest;
import com.ci123.noctt.util.FileUtils;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.EventBus;

@PresentationModel
public class BabyChangeCoverPM implements PresentationModelMixin {

    /**
     * The constructor replaces this default, and a successful upload replaces it again with the
     * uploaded URL.
     */
    private String cover = "0";

    /**
     * Request codes for startActivityForResult, so the result of each launched activity can be
     * told apart.
     */
    private final int TAKE_PHOTO = 222;
    private final int CHOOSE_PHOTO = 333;
    private final int CROP_PHOTO = 444;
    private Context context;
    private BabyChangeCoverView view;

    private HashMap<String, String> changeCoverParams;
    private HashMap<String, String> coverPictureParams;
    /**
     * Shared across steps: created by doTake or doChoose, then used as crop output, upload source
     * and deletion target after a confirmed change.
     */
    private File tmpFile;

    public BabyChangeCoverPM(Context context, BabyChangeCoverView view, String cover) {
        this.context = context;
        this.view = view;
        this.cover = cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return "更换封面背景";
    }

    public boolean getRightVisibility() {
        return false;
    }

    public Integer getRightSrc() {
        return R.mipmap.img_default_avatar;
    }

    public void doBack() {
        view.doBack();
    }

    public void doRight() {
    }

    public void doChoose() {
        //判断内存卡是否可用，可用的话就进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Made even for gallery picking, so the later crop has an output target; the pick
            // intent does not write to it.
            tmpFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            ((Activity) context).startActivityForResult(intent, CHOOSE_PHOTO);
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            ToastUtils.showShort("内存卡不存在");
        }
    }

    public void doTake() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The camera writes its photo here through EXTRA_OUTPUT, which lets doCrop fall back
            // to this file when given no Uri.
            tmpFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
            ((Activity) context).startActivityForResult(intent, TAKE_PHOTO);
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            ToastUtils.showShort("内存卡不存在");
        }
    }

    public void doCrop(Uri uri) {
        // A null uri means the camera path, where the photo is already in tmpFile.
        if (uri == null) {
            uri = Uri.fromFile(tmpFile);
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 640 / 10 and 430 / 10 give an aspect of 64:43, the same ratio as the 640 × 430 output
        // size below.
        intent.putExtra("aspectX", 640 / 10);
        intent.putExtra("aspectY", 430 / 10);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 430);
        // The crop result overwrites tmpFile even when the source was a gallery image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        ((Activity) context).startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * The body is built from the current cover, so when called after a successful upload it sends
     * the uploaded URL.
     */
    public void doConfirm() {
        generateChangeCoverParams();
        UniversalRequest request = new UniversalRequest();
        request.setUrl(MAPI.BABY_COVER);
        request.setPostParameters(changeCoverParams);
        ((BabyChangeCoverActivity) context).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(UniversalBean bean) {
                if (bean.getRet().equals("1")) {
                    // Posted before the temporary file is deleted and the view closes.
                    EventBus.getDefault().post(cover, "baby_change_cover_back");

                    if (tmpFile != null) {
                        FileUtils.deleteFile(tmpFile);
                    }

                    ToastUtils.showShort("更换成功");

                    view.doBack();
                } else {
                    ToastUtils.showShort(bean.getErr_msg());
                }
            }
        });
    }

    public void doPictureUpload() {
        generateCoverPictureParams();
        UploadPictureRequest request = new UploadPictureRequest();
        request.setFile(tmpFile);
        request.setPostParameters(coverPictureParams);
        request.setUrl(MAPI.UPLOAD_IMG);
        ((BabyChangeCoverActivity) context).getSpiceManager().execute(request, new RequestListener<UploadPictureBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("上传失败，请检查网络");
            }

            @Override
            public void onRequestSuccess(UploadPictureBean bean) {
                // Only ret "1" continues, and cover must be set first because doConfirm builds its
                // body from it.
                if (bean.ret.equals("1")) {
                    cover = bean.data.url;
                    doConfirm();
                }
            }
        });
    }

    /**
     * Encodes {"head":{token,debug},"data":{baby_id,bg_url}} as one JSON string under the single
     * form field "data". A failed put is printed, and the rest is still built.
     */
    private void generateChangeCoverParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            dataParam.put("baby_id", MConstant.RECENT_BABY_ID);
            dataParam.put("bg_url", cover);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();
        changeCoverParams = new HashMap<>();
        changeCoverParams.put("data", dataStr);
    }

    /**
     * Same envelope as the cover request, but with an empty data object; the image travels as the
     * request's file.
     */
    private void generateCoverPictureParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();
        coverPictureParams = new HashMap<>();
        coverPictureParams.put("data", dataStr);
    }

    /**
     * Gives names shaped IMG_yyyyMMdd_HHmmss.jpg from the current time, so two calls within one
     * second yield the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
