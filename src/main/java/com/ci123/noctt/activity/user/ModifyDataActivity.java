/*
 * Lets the signed-in user view their profile and change their avatar. On create it binds the
 * layout to a ModifyDataPM, registers on the default EventBus and loads profile data, showing a
 * loading view until the reply arrives. A new picture arrives either through onActivityResult with
 * a content URI or through the "choose_multi_back" event with a media-store id. Both resolve to a
 * file path and end in onImageBack. That method uploads the file and reloads the profile on
 * success. Every request is a JSON body of "head" (token, debug flag) plus "data", sent as the
 * single POST field "data".
 */
package com.ci123.noctt.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.bean.ModifyDataBean;
import com.ci123.noctt.bean.UploadPictureBean;
import com.ci123.noctt.bean.model.PhotoInfoModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.ModifyDataPM;
import com.ci123.noctt.presentationmodel.view.ModifyDataView;
import com.ci123.noctt.request.GetUserDataRequest;
import com.ci123.noctt.request.UploadPictureRequest;
import com.ci123.noctt.util.PhotoUtils;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 修改用户信息Activity
 *
 */

public class ModifyDataActivity extends AbstractFragmentActivity implements ModifyDataView {
    /**
     * Presentation model shared by every callback here; it owns the visibility of the body and
     * loading views and the loading text.
     */
    private ModifyDataPM modifyDataPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PM must exist before initializeContentView, which binds the layout to it.
        modifyDataPM = new ModifyDataPM(this, this);
        initializeContentView(R.layout.activity_user_modify_data, modifyDataPM);
        // Paired with unregister in onDestroy; while registered, onChoosePicBack receives
        // "choose_multi_back" events.
        EventBus.getDefault().register(this);
        initialData();
    }

    /**
     * Hides the body, shows the loading text, then requests profile data with types "0". Only a
     * non-null reply updates the UI; a failure is logged and the body is shown again.
     */
    private void initialData() {
        modifyDataPM.setBodyVisibility(View.GONE);
        modifyDataPM.setLoadingVisibility(View.VISIBLE);
        modifyDataPM.setLoadingText("正在加载中...");
        // The server expects {"head":{...},"data":{"types":"0"}}; JSON errors are only printed, so
        // a partial body would still be sent.
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("types", "0");
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();
        // Request param
        HashMap<String, String> dataMap = new HashMap<String, String>();
        // The whole JSON document travels as the string value of one form field named "data".
        dataMap.put("data", dataStr);
        GetUserDataRequest getUserDataRequest = new GetUserDataRequest();
        getUserDataRequest.setPostParameters(dataMap);
        getUserDataRequest.setUrl(MAPI.USER_DATA);
        getSpiceManager().execute(getUserDataRequest, new RequestListener<ModifyDataBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                Log.e("CKY", e.toString());
                modifyDataPM.setBodyVisibility(View.VISIBLE);
                modifyDataPM.setLoadingVisibility(View.GONE);
            }

            @Override
            public void onRequestSuccess(ModifyDataBean modifyDataBean) {
                if (modifyDataBean != null) {
                    modifyDataPM.initUpdateUI(modifyDataBean);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void doBackPress() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful phone binding reloads the profile; a successful photo pick with a "uri"
        // extra starts an upload, and any other result is ignored.
        if (requestCode == ModifyDataPM.BINDPHONE && resultCode == RESULT_OK) {
            initialData();
        } else if (requestCode == ModifyDataPM.CHOOSEPHOTOREQUEST && resultCode == RESULT_OK && data.getParcelableExtra("uri") != null) {
            modifyDataPM.setBodyVisibility(View.GONE);
            modifyDataPM.setLoadingVisibility(View.VISIBLE);
            modifyDataPM.setLoadingText("正在上传...");
            // PhotoUtils turns the returned content URI into a file path so the upload can read it
            // as a File.
            onImageBack(PhotoUtils.getPath(this, (Uri) data.getParcelableExtra("uri")));
        }
    }

    /**
     * Handles pictures picked through the multi-choice flow; only the first item of the list is
     * used, so an empty list throws, and a non-numeric image id makes parseInt throw.
     */
    @Subscriber(tag = "choose_multi_back")
    public void onChoosePicBack(ArrayList<PhotoInfoModel> imageInfoModels) {
        modifyDataPM.setBodyVisibility(View.GONE);
        modifyDataPM.setLoadingVisibility(View.VISIBLE);
        ContentResolver cr = this.getContentResolver();
        PhotoInfoModel model = imageInfoModels.get(0);
        int id = Integer.parseInt(model.getImageId());
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Looks up the file path (DATA column) of the picked image by its _ID in external media
        // storage.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=" + id, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        cursor.close();
        Log.e("CKY", String.valueOf(path));
        // A null path means no matching row; the loading view is then dismissed and no upload
        // happens.
        if (path != null) {
            onImageBack(path);
        } else {
            modifyDataPM.setBodyVisibility(View.VISIBLE);
            modifyDataPM.setLoadingVisibility(View.GONE);
        }
    }

    /**
     * Uploads the file at imagePath as the new avatar; the "data" object is sent empty because
     * only the token head is needed.
     */
    private void onImageBack(String imagePath) {
        Log.e("CKY", imagePath);
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {

        }
        String dataStr = param.toString();
        // Request param
        HashMap<String, String> coverPictureParams = new HashMap<String, String>();
        coverPictureParams.put("data", dataStr);
        UploadPictureRequest request = new UploadPictureRequest();
        // The File is built from the path as given; the path is not checked for existence here.
        request.setFile(new File(imagePath));
        request.setPostParameters(coverPictureParams);
        request.setUrl(MAPI.UPLOAD_AVATAR);
        getSpiceManager().execute(request, new RequestListener<UploadPictureBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("上传失败");
                modifyDataPM.setBodyVisibility(View.VISIBLE);
                modifyDataPM.setLoadingVisibility(View.GONE);
            }

            @Override
            public void onRequestSuccess(UploadPictureBean response) {
                // ret "1" marks success. Other replies leave the loading view
                // showing.
                if (response.ret.equals("1")) {
                    ToastUtils.showShort("上传成功！");
                    // initialData hides the body and shows loading, and the next two lines show
                    // the body again while the profile request is still running.
                    initialData();
                    modifyDataPM.setBodyVisibility(View.VISIBLE);
                    modifyDataPM.setLoadingVisibility(View.GONE);
                }
            }
        });
    }
}
