/*
 * Builds a new circle post from a title, content and up to nine pictures taken with the camera or
 * picked from the gallery, then passes everything to CirclePublishService and closes. pics holds
 * image file paths and is the grid adapter's backing list, so each addition is followed by
 * notifyDataSetChanged. The grid cell just past the last picture opens PhotoUtils' add-photo
 * dialog, which receives uris; the camera branch of onActivityResult then reads the last entry of
 * uris. CirclePublishPM is registered with EventBus for the activity's lifetime and drives
 * doChooseBack, doCirclePublish and doBack through the CirclePublishView interface.
 */
package com.ci123.noctt.activity.circle;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.PublishTrendsPicAdapter;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.presentationmodel.CirclePublishPM;
import com.ci123.noctt.presentationmodel.view.CirclePublishView;
import com.ci123.noctt.service.CirclePublishService;
import com.ci123.noctt.util.KeyboardUtils;
import com.ci123.noctt.util.PhotoUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.custom.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

/**
 * 发送晨圈
 */
public class CirclePublishActivity extends AbstractActivity implements CirclePublishView {

    /**
     * The last element is the output URI of the most recent camera capture; onActivityResult and
     * loadImageFromUri both read it.
     */
    private List<Uri> uris = new ArrayList<>();
    /**
     * These request codes go to PhotoUtils; only DO_TAKE_IMAGE is handled in onActivityResult
     * here.
     */
    private final int DO_TAKE_IMAGE = 222;
    private final int DO_SINGLE_IMAGE = 333;
    private final int DO_CHOOSE_IMAGE = 444;

    private CustomGridView pic_grid_view;
    public ArrayList<String> pics;
    private PublishTrendsPicAdapter publishTrendsPicAdapter;
    private CirclePublishPM circlePublishPM;

    private EditText title_edt, content_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circlePublishPM = new CirclePublishPM(this, this);
        // The presenter is registered rather than the activity, so bus events go to
        // CirclePublishPM; it is unregistered in onDestroy.
        EventBus.getDefault().register(circlePublishPM);

        // 利用ReusableViewBinderFactory来创建复用的ViewBinder
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        // 根据ViewModel填充并绑定View
        View view = viewBinder.inflateAndBind(R.layout.activity_circle_publish, circlePublishPM);
        initialView(view);
        setContentView(view);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(circlePublishPM);
        super.onDestroy();
    }

    /**
     * 接受返回数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DO_TAKE_IMAGE) {
            if (resultCode == RESULT_OK) {
                loadImageFromUri();
            } else {
                //删除刚刚创建的文件
                getContentResolver().delete(uris.get(uris.size() - 1), null, null);
                // Drops the cancelled capture so the last element is again the previous capture,
                // if there is one.
                uris.remove(uris.size() - 1);
            }
        }
    }

    /**
     * 图库数据回传
     * @param imageInfoModels
     */
    @Override
    public void doChooseBack(ArrayList<ImageInfoModel> imageInfoModels) {
        ContentResolver cr = getContentResolver();
        // Counts picked images whose path is already in pics; they are skipped and reported
        // together in one toast.
        int repeatNum = 0;
        for (ImageInfoModel model : imageInfoModels) {
            // imageId has to be numeric; parseInt throws NumberFormatException otherwise.
            int id = Integer.parseInt(model.imageId);
            boolean repeat = false;

            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA};
            // Looks up the picked image by its MediaStore id to get its file path from the DATA
            // column, because pics stores paths, not ids.
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media._ID + "=" + id, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));//获取照片路径

                    // Checks the path against every current picture, so the same photo is never
                    // added twice.
                    for (int i = 0; i < pics.size(); i++) {
                        if (pics.get(i).equals(path)) {
                            repeat = true;
                            repeatNum++;
                        }
                    }

                    if (!repeat) {
                        pics.add(path);
                    }
                }
                // Closed only after the row has been read, whether or not moveToFirst found a row.
                cursor.close();

            }
        }
        // A single notify after the loop updates the grid once for the whole selection.
        publishTrendsPicAdapter.notifyDataSetChanged();

        if (repeatNum > 0) {
            ToastUtils.showShort("有" + repeatNum + "张照片重复选择啦~");
        }

    }

    /**
     * 拍照数据回传结果
     */
    private void loadImageFromUri() {
        // The file path comes from the URI just captured, which is the last entry of uris.
        String path = PhotoUtils.getPath(this, uris.get(uris.size() - 1));
        pics.add(path);
        publishTrendsPicAdapter.notifyDataSetChanged();
    }

    /**
     * 返回
     */
    @Override
    public void doBack() {
        // Hides the keyboard for both fields before leaving, including after a publish.
        KeyboardUtils.hideKeyboard(title_edt,content_edt);
        onBackPressed();
    }

    /**
     * 发布晨圈
     * @param title
     * @param content
     */
    @Override
    public void doCirclePublish(String title, String content) {
        Intent intent = new Intent(this, CirclePublishService.class);
        Bundle bundle = new Bundle();
        // Sends file paths, not image data; the activity closes right after starting the service
        // and does not wait for it.
        bundle.putStringArrayList("imgs", pics);
        bundle.putString("title", title);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startService(intent);

        doBack();
    }

    private void initialView(View view) {
        pic_grid_view = (CustomGridView) view.findViewById(R.id.pic_grid_view);
        title_edt = (EditText) view.findViewById(R.id.title_edt);
        content_edt = (EditText) view.findViewById(R.id.content_edt);

        //图片
        pics = new ArrayList<>();
        publishTrendsPicAdapter = new PublishTrendsPicAdapter(this, pics);
        pic_grid_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        pic_grid_view.setAdapter(publishTrendsPicAdapter);
        pic_grid_view.setVerticalScrollBarEnabled(false);
        pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position just past the last picture reacts. With 3 pictures, tapping
                // position 3 opens the dialog with an allowance of 9 - 3 = 6.
                if (position == pics.size()) {
                    PhotoUtils.doShowAddPhotoDialog(CirclePublishActivity.this, DO_SINGLE_IMAGE
                            ,DO_TAKE_IMAGE,DO_CHOOSE_IMAGE,9 - pics.size(),uris);
                }
            }
        });
    }
}
