/*
 * Lets the user pick photos from the device album to import, and reports the picks over the
 * default EventBus. onCreate reads the limit and binds RecordChooseImportPhotoPM to the layout.
 * getImageModels then loads the album on a background thread behind a progress dialog. The handler
 * returns control to the main thread, where initialImageModels fills the grid. doChooseBack and
 * doDropBack keep returnInfoModels free of duplicate imageIds, and doConfirm posts that list
 * before closing.
 */
package com.ci123.noctt.activity.record;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.RecordChooseImportPhotoAdapter;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.bean.model.ImageModel;
import com.ci123.noctt.presentationmodel.RecordChooseImportPhotoPM;
import com.ci123.noctt.presentationmodel.view.RecordChooseImportPhotoView;
import com.ci123.noctt.util.AlbumUtils;
import com.ci123.noctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordChooseImportPhotoActivity extends AbstractActivity implements RecordChooseImportPhotoView {

    private final String TAG = "record_choose_i_photo";

    private RecordChooseImportPhotoPM recordChooseImportPhotoPM;

    private GridView photo_grid_view;

    /**
     * Maximum pick count from the intent, passed to the model and adapter; doConfirm also uses it
     * to choose the EventBus tag.
     */
    private int limit = 0;
    /**
     * Current picks, matched by imageId; this is the list posted on confirm.
     */
    private List<ImageInfoModel> returnInfoModels = new ArrayList<ImageInfoModel>();

    private List<ImageModel> chooseImageModels;
    private List<ImageModel> originImageModels;

    private RecordChooseImportPhotoAdapter recordChooseImportPhotoAdapter;

    private AlbumUtils albumUtils;
    private ProgressDialog dialog;
    /**
     * Set in onDestroy so a late handler message does not touch the dismissed dialog or the grid.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialData();

        recordChooseImportPhotoPM = new RecordChooseImportPhotoPM(this, this, limit);
        EventBus.getDefault().register(recordChooseImportPhotoPM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View view = viewBinder.inflateAndBind(R.layout.activity_record_choose_import_photo, recordChooseImportPhotoPM);

        photo_grid_view = ((GridView) view.findViewById(R.id.photo_grid_view));

        setContentView(view);

        getImageModels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(recordChooseImportPhotoPM);
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    public void doConfirm() {
        if (returnInfoModels.size() > 0) {
            // A limit of 9 or less posts under "choose_multi_back" and anything larger under
            // "import_multi_back", so limit 9 goes to the first tag and 20 to the second.
            if (limit <= 9) {
                EventBus.getDefault().post(returnInfoModels, "choose_multi_back");
            } else {
                EventBus.getDefault().post(returnInfoModels, "import_multi_back");
            }

            doBack();
        } else {
            ToastUtils.showShort("您一张图片都没有选呢~");
        }
    }

    @Override
    public void doChooseBack(ImageInfoModel imageInfoModel) {
        // isSelected is the state after the toggle. True adds the image unless an entry with the
        // same imageId is already present. False removes the first entry with that imageId, and an
        // unknown id is ignored.
        if (imageInfoModel.isSelected) {
            Log.d(TAG, "add");
            for (int i = 0; i < returnInfoModels.size(); i ++) {
                if (returnInfoModels.get(i).imageId.equals(imageInfoModel.imageId)) {
                    return;
                }
            }
            returnInfoModels.add(imageInfoModel);
        } else {
            Log.d(TAG, "remove");
            for (int i = 0; i < returnInfoModels.size(); i ++) {
                if (returnInfoModels.get(i).imageId.equals(imageInfoModel.imageId)) {
                    returnInfoModels.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void doDropBack(ImageInfoModel imageInfoModel) {
        // Same removal as the deselect branch of doChooseBack, but isSelected is not looked at.
        Log.d(TAG, "just remove");
        for (int i = 0; i < returnInfoModels.size(); i ++) {
            if (returnInfoModels.get(i).imageId.equals(imageInfoModel.imageId)) {
                returnInfoModels.remove(i);
                return;
            }
        }
    }

    /**
     * 初始化数据.
     */
    private void initialData() {
        limit = getIntent().getExtras().getInt("limit");
    }

    /**
     * 获取图片列表.
     */
    private void getImageModels() {
        albumUtils = com.ci123.noctt.util.AlbumUtils.getHelper();
        albumUtils.init(getApplicationContext());

        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        dialog.show();

        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread, and both fields end up referring to the same list
                // returned by getImport(true).
                originImageModels = chooseImageModels = albumUtils.getImport(true);
                // The message only signals completion; its what value is not read.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 初始化图片列表.
     */
    private void initialImageModels() {
        // Touches the dialog and the grid, so it must run on the main thread, which is where the
        // handler delivers.
        dialog.dismiss();

        recordChooseImportPhotoAdapter = new RecordChooseImportPhotoAdapter(this, chooseImageModels, limit);
        photo_grid_view.setAdapter(recordChooseImportPhotoAdapter);
        // A transparent selector removes the default highlight on grid cells.
        photo_grid_view.setSelector(new ColorDrawable(0));
    }

    /**
     * Created during field initialisation on the main thread, so it is tied to the main looper and
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (destroyed) {
                return;
            }
            initialImageModels();
        }
    };
}
