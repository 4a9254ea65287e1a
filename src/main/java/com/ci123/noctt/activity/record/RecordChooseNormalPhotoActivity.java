/*
 * Lets the user pick several local photos, or take a new one with the camera, for a record.
 * onCreate reads the intent extras, binds the presentation model and starts a background load of
 * the image list through AlbumUtils. The handler then builds the album button and the grid on the
 * main thread. Grid taps open the camera (cell 0) or a detail pager. The view callbacks
 * doChooseBack and doDropBack keep returnInfoModels, the isSelected flags in chooseList and the
 * adapter's selected count in step. Confirming either launches RecordAddWithPhotoActivity or posts
 * the picks on the EventBus, depending on the direct extra.
 */
package com.ci123.noctt.activity.record;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alertdialogpro.AlertDialogPro;
import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.RecordChooseNormalPhotoAdapter;
import com.ci123.noctt.bean.model.FolderModel;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.presentationmodel.RecordChooseNormalPhotoPM;
import com.ci123.noctt.presentationmodel.view.RecordChooseNormalPhotoView;
import com.ci123.noctt.util.AlbumUtils;
import com.ci123.noctt.util.ToastUtils;

import java.util.ArrayList;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

/**
 * 多选的用户选择本地照片
 */
public class RecordChooseNormalPhotoActivity extends AbstractActivity implements RecordChooseNormalPhotoView{

    private final String TAG = "record_choose_n_photo";

    @InjectView(R.id.photo_grid_view)
    GridView photo_grid_view;
    @InjectView(R.id.album_btn)
    Button album_btn;

    private RecordChooseNormalPhotoPM recordChooseNormalPhotoPM;
    private RecordChooseNormalPhotoAdapter recordChooseNormalPhotoAdapter;
    /**
     * When true, results go straight to RecordAddWithPhotoActivity. When false, they go back to
     * the caller: through setResult for a camera shot, or through an EventBus post for picks. The
     * value comes from the "direct" extra.
     */
    private boolean direct = false;

    /**
     * Maximum number of photos, read from the "limit" extra. It is passed to the presentation
     * model, the adapter and the detail screen, but this class does not check it.
     */
    private int limit = 0;
    /**
     * Forwarded as "show_id" after a camera shot in direct mode. It is never null once initialData
     * has run.
     */
    private String showId = "";

    /**
     * Content URI inserted into MediaStore just before the camera starts. The camera writes the
     * photo there, and onActivityResult hands the URI on.
     */
    private Uri uri;

    /**
     * Images currently shown in the grid. This is either originList itself or a filtered list
     * holding the same model objects for one album.
     */
    private ArrayList<ImageInfoModel> chooseList;
    /**
     * Every image returned by the background load. Album filtering always starts from this list.
     */
    private ArrayList<ImageInfoModel> originList;
    /**
     * Picked images in the order they were picked, with no duplicate imageId on the add path. It
     * is replaced by a new empty list when the album changes.
     */
    private ArrayList<ImageInfoModel> returnInfoModels = new ArrayList<ImageInfoModel>();
    private ArrayList<FolderModel> folders = new ArrayList<FolderModel>();

    private ProgressDialog dialog;
    private AlbumUtils albumUtils;
    /**
     * Index into AlbumUtils' nameList and idList. The single-choice dialog writes it and
     * selectAlbum reads it.
     */
    private int albumPosition = 0;
    /**
     * Set in onDestroy so the handler ignores a load that finishes after the activity is gone.
     */
    private boolean destroyed = false;

    private final int DO_TAKE_IMAGE = 222;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper and may touch views. It is the hand-off point from the loader thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            initialImageModels();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read first, because the presentation model is constructed with limit.
        initialData();

        recordChooseNormalPhotoPM = new RecordChooseNormalPhotoPM(this, this, limit);

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(recordChooseNormalPhotoPM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View rootView = viewBinder.inflateAndBind(R.layout.activity_record_choose_normal_photo, recordChooseNormalPhotoPM);
        setContentView(rootView);

        // Runs after setContentView so that album_btn and photo_grid_view can be found in the
        // bound layout.
        ButterKnife.inject(this);

        // Starts the asynchronous load. The grid stays empty until the handler fires.
        getImageModels();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(recordChooseNormalPhotoPM);
        destroyed = true;
        // Dismissing here keeps the loading dialog from outliving the activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful shot counts. A cancelled camera leaves this screen open.
        if (requestCode == DO_TAKE_IMAGE && resultCode == RESULT_OK) {
            // In direct mode the new photo goes straight to the editor together with the show id.
            // Otherwise only the URI is returned to the caller.
            if (direct){
                Intent intent = new Intent(this, RecordAddWithPhotoActivity.class);
                intent.putExtra("uri", uri);
                intent.putExtra("show_id", showId);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            } else {
                Intent intent = new Intent();
                intent.putExtra("uri", uri);
                setResult(RESULT_OK, intent);
            }
            // Both paths close the picker.
            finish();
        }
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    public void doConfirm() {
        // With nothing picked, only a toast is shown and the screen stays open.
        if (returnInfoModels.size() > 0) {

            if (direct){
                Intent intent = new Intent(this, RecordAddWithPhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("returns", returnInfoModels);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            } else {
                // Subscribers to the "choose_multi_back" tag receive this same list object.
                EventBus.getDefault().post(returnInfoModels, "choose_multi_back");
            }

            finish();

        } else {
            ToastUtils.showShort("您一张图片都没有选呢~");
        }
    }

    @Override
    public void doPreview() {

        // Nothing happens when no photo is picked.
        if (returnInfoModels.size() > 0){

            int position = 0;

            // The loop has no break, so position ends as the last index in chooseList whose
            // imageId matches the first pick, or 0 if none matches. For example, picks [B, A] over
            // the grid [A, B, C] give position 1.
            for (int i = 0; i < chooseList.size(); i++){

                if (chooseList.get(i).imageId.equals(returnInfoModels.get(0).imageId)){
                   position = i;
                }
            }

            Intent intent = new Intent(this, RecordChooseNormalDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("limit", limit);
            bundle.putInt("selected", returnInfoModels.size());
            bundle.putInt("position", position);
            // The detail screen gets the whole shown list, not only the picks, and opens at that
            // position.
            bundle.putSerializable("photos", chooseList);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    public void doChooseBack(ImageInfoModel model) {

        // The model's isSelected flag decides the branch. False removes the first pick with the
        // same imageId; true adds the model.
        if (!model.isSelected){

            Log.d(TAG, "remove");

            for (int i = 0; i < returnInfoModels.size(); i++){

                if (returnInfoModels.get(i).imageId.equals(model.imageId)){

                    returnInfoModels.remove(i);
                    break;
                }
            }

        } else {

            Log.d(TAG, "add");

            // An already-picked imageId returns early, leaving the count, the flags and the
            // preview label untouched.
            for (int i = 0; i < returnInfoModels.size(); i++){

                if (returnInfoModels.get(i).imageId.equals(model.imageId)){
                    return;
                }
            }

            returnInfoModels.add(model);
        }

        // Runs after either branch and sets isSelected on each chooseList entry with this imageId.
        for (ImageInfoModel m : chooseList){

            if (m.imageId.equals(model.imageId)) {
                m.isSelected = true;
            }
        }

        // The adapter's counter goes up by one and is pushed to the presentation model. Then the
        // grid is redrawn and the preview label is refreshed.
        recordChooseNormalPhotoAdapter.selected = recordChooseNormalPhotoAdapter.selected + 1;

        recordChooseNormalPhotoPM.doSetSelectCount(recordChooseNormalPhotoAdapter.selected);

        recordChooseNormalPhotoAdapter.notifyDataSetChanged();

        setPreview();
    }

    @Override
    public void doDropBack(ImageInfoModel model) {

        Log.d(TAG, "just remove");

        // Removes only the first pick with this imageId.
        for (int i = 0; i < returnInfoModels.size(); i++){

            if (returnInfoModels.get(i).imageId.equals(model.imageId)){

                returnInfoModels.remove(i);
                break;
            }
        }

        // Clears the flag on each shown entry with this imageId, so the grid draws it unchecked.
        for (ImageInfoModel m : chooseList){

            if (m.imageId.equals(model.imageId)) {
                m.isSelected = false;
            }
        }

        // Lowers the adapter's counter by one and mirrors it to the presentation model.
        recordChooseNormalPhotoAdapter.selected = recordChooseNormalPhotoAdapter.selected - 1;

        recordChooseNormalPhotoPM.doSetSelectCount(recordChooseNormalPhotoAdapter.selected);

        recordChooseNormalPhotoAdapter.notifyDataSetChanged();

        setPreview();
    }
    /**
     * Needs AlbumUtils to be loaded first. The button starts on the first album name, and the
     * dialog lists every name with albumPosition pre-checked.
     */
    public void initialView() {
        ArrayList<String> albumList = AlbumUtils.getHelper().nameList;
        // Copied into an array because setSingleChoiceItems takes a String[].
        final String[] list = new String[albumList.size()];

        for (int i = 0; i < albumList.size(); i++) {
            list[i] = albumList.get(i);
        }
        album_btn.setText(albumList.get(0));
        album_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialogPro.Builder(RecordChooseNormalPhotoActivity.this, R.style.Theme_AlertDialogPro_Material_Light)
                        .setTitle("选择相册").setSingleChoiceItems(list, albumPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only remembers the choice. Nothing changes until the positive button
                        // calls selectAlbum.
                        albumPosition = which;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectAlbum();
                    }
                }).show();
            }
        });
    }

    /**
     * The dialog is shown on the main thread. The query runs on a plain thread, which hands back
     * through the handler with message 0.
     */
    private void getImageModels(){
        albumUtils = AlbumUtils.getHelper();
        albumUtils.init(getApplicationContext());
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        dialog.show();
        new Thread() {
            public void run() {
                // Both fields point at the same list, so the first display is unfiltered. The
                // fields are written on the worker thread and read on the main thread after the
                // message arrives.
                chooseList =  originList = albumUtils.getNormalInfos(true);
                handler.sendEmptyMessage(0);
            }

        }.start();
    }

    /**
     * Runs on the main thread once loading ends. It fills the album button, hides the dialog and
     * puts a new adapter over chooseList.
     */
    private void initialImageModels(){

        initialView();
        dialog.dismiss();

        recordChooseNormalPhotoAdapter = new RecordChooseNormalPhotoAdapter(RecordChooseNormalPhotoActivity.this, chooseList, limit);
        photo_grid_view.setAdapter(recordChooseNormalPhotoAdapter);
        // A transparent selector hides the grid's default press highlight.
        photo_grid_view.setSelector(new ColorDrawable(0));

        photo_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // the first cell opens the camera
                if (i == 0){

                    try {
                        // Cell 0 starts the camera. An empty MediaStore row is inserted first and
                        // its URI is passed as EXTRA_OUTPUT, so the full picture is written there.
                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

                        ContentValues values = new ContentValues();
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        getImageByCamera.putExtra("orientation", 0);
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                        startActivityForResult(getImageByCamera, DO_TAKE_IMAGE);

                    } catch (Exception e){
                        // Any exception while inserting the row or launching the camera ends in
                        // the SD-card toast.
                        ToastUtils.showShort("请插入SD卡～");
                    }


                } else {
                    // The other cells are shifted by one to make room for the camera cell. For
                    // example, tapping cell 3 opens the detail screen at photo index 2.
                    Intent intent = new Intent(RecordChooseNormalPhotoActivity.this, RecordChooseNormalDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("limit", limit);
                    bundle.putInt("selected", returnInfoModels.size());
                    bundle.putInt("position", i - 1);
                    bundle.putSerializable("photos", chooseList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                     overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
    }

    private void initialData(){

        // A missing "direct" key reads as false and a missing "limit" key as 0.
        direct = getIntent().getExtras().getBoolean("direct");

        limit = getIntent().getExtras().getInt("limit");

        try {
            showId = getIntent().getExtras().getString("show_id");
        } catch (Exception e){
            e.printStackTrace();
        }

        // A missing "show_id" becomes an empty string here.
        if (showId == null){

            showId = "";
        }
    }

    /**
     * Rebuilds the grid for albumPosition. The id "0" keeps originList; any other id keeps only
     * the images whose imageBuckedId equals it, in their original order.
     */
    private void selectAlbum() {

        dialog.show();

        ArrayList<ImageInfoModel> tmpList = new ArrayList<>();
        final String albumId = AlbumUtils.getHelper().idList.get(albumPosition);
        if (!"0".equals(albumId)) {
            for (int i = 0; i < originList.size(); i++) {
                if (originList.get(i).imageBuckedId.equals(albumId)) {
                    tmpList.add(originList.get(i));
                }
            }
            chooseList = tmpList;
        } else {
            chooseList = originList;
        }

        // Called before the new adapter is made. It clears every flag in the new chooseList,
        // empties the picks and zeroes the old adapter's counter, so switching albums drops the
        // current selection.
        doSelectNone();

        album_btn.setText(AlbumUtils.getHelper().nameList.get(albumPosition));

        recordChooseNormalPhotoAdapter = new RecordChooseNormalPhotoAdapter(RecordChooseNormalPhotoActivity.this, chooseList, limit);
        photo_grid_view.setAdapter(recordChooseNormalPhotoAdapter);
        dialog.dismiss();
    }

    /**
     * Resets the selection state, and resets the confirm button's text, color and background to
     * their idle look.
     */
    private void doSelectNone() {

        for (ImageInfoModel model: chooseList){

            model.isSelected = false;
        }

        returnInfoModels = new ArrayList<>();

        recordChooseNormalPhotoAdapter.selected = 0;

        recordChooseNormalPhotoPM.setConfirm("完成");
        recordChooseNormalPhotoPM.setConfirmColor(R.color.white);
        recordChooseNormalPhotoPM.setConfirmBg(R.drawable.btn_transparent_off);
    }

    /**
     * For example, three picks show "预览(3)" in white, and no picks show plain "预览" in grey.
     */
    private void setPreview(){

        int size = returnInfoModels.size();

        if (size > 0){
            recordChooseNormalPhotoPM.setPreview("预览("+size+")");
            recordChooseNormalPhotoPM.setPreviewColor(R.color.white);
        } else {
            recordChooseNormalPhotoPM.setPreview("预览");
            recordChooseNormalPhotoPM.setPreviewColor(R.color.grey);
        }
    }
}
