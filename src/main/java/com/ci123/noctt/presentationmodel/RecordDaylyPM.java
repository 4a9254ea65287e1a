/*
 * Drives a screen that shows a themed activity with its users' photos and lets the user pick, crop
 * and upload a photo of their own. initialDaylyView must run first: it finds the list, adds the
 * header and a "more" footer, and loads page 1; each footer tap loads the next page, whose
 * pictures are appended in rows of three. Adding a photo is a chain: doShow sets the temp file and
 * opens the gallery, doCrop crops the chosen image into that file, and doUpload hands its path to
 * a background service. When the event bus delivers the upload-finished tag, paging and lists are
 * reset and page 1 is loaded again.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordDaylyActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.adapter.RecordDaylyAdapter;
import com.ci123.noctt.bean.RecordDaylyBean;
import com.ci123.noctt.bean.model.DaylyModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordDaylyView;
import com.ci123.noctt.request.DaylyRequest;
import com.ci123.noctt.service.RecordAddPhotoService;
import com.ci123.noctt.util.FileUtils;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.presentationmodel.PresentationModelChangeSupport;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class RecordDaylyPM implements PresentationModelMixin {
    private final String TAG = "record_dayly_pm";
    /**
     * These hold the same values, 2 and 3, that doShow and doCrop pass literally as request codes.
     */
    private final int CHOOSE_PHOTO= 2;
    private final int CROP_PHOTO = 3;

    private Context context;
    private RecordDaylyView view;

    /**
     * Null until the first successful page arrives; doGetDaylyBack uses that null to choose
     * between a full first fill and appending, and doUploadBack sets it back to null to force a
     * full rebuild.
     */
    private RecordDaylyAdapter recordDaylyAdapter;

    private ImageView act_img;
    private TextView content_txt;
    private TextView title_txt;
    private TextView join_txt;
    private TextView count_txt;
    private TextView more_txt;

    private ListView photo_list_view;

    /**
     * Rebuilt by generateDaylyParams before every request.
     */
    private HashMap<String, String> daylyParams;

    private File tmpFile;    // 裁切过后的图片文件
    /**
     * Comes from the gallery's DATE_TAKEN column in doCrop, or from the current time in doUpload,
     * and is cleared after each upload.
     */
    private String postDated;
    /**
     * Kept as a string: it starts at "1", goes up on a footer tap, goes back down on a failed
     * request and returns to "1" after an upload.
     */
    private String page = "1";

    /**
     * Each DaylyModel holds up to three picture URLs and makes one list row.
     */
    private ArrayList<DaylyModel> joinPics;     // 参与用户的图片
    /**
     * Large-image URLs in the order the pictures arrived, used to find the index of a tapped
     * picture.
     */
    private ArrayList<String> bigPics;

    public RecordDaylyPM(Context context, RecordDaylyView recordDaylyView) {
        this.context = context;
        this.view = recordDaylyView;
    }

    public String getTitle() {
        return "主题活动";
    }

    /**
     * The right-hand button gets no image and stays hidden, and doRight does nothing.
     */
    public Integer getRightSrc() {
        return 0;
    }

    public boolean getRightVisibility() {
        return false;
    }

    public void doBack() {
        view.doBack();
    }

    @SuppressWarnings("unused")
	public void doRight() {

    }

    // 打开相册
    public void doShow() {
        // tmpFile is set before the gallery opens because doCrop writes its output there and
        // doUpload reads it; without mounted external storage only a toast is shown and tmpFile
        // keeps its earlier value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断SD卡是否存在
            // sd卡中的临时文件
            tmpFile = new File(Environment.getExternalStorageDirectory(), FileUtils.generateFileName());

            // The result comes back to RecordDaylyActivity with code 2, so context must be that
            // activity or the cast fails.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");    //打开相册
            ((RecordDaylyActivity)context).startActivityForResult(intent, 2);
        } else {
            ToastUtils.showShort("内存卡不存在");
        }
    }

    // 裁剪照片
    public void doCrop(Uri uri) {

        // A null uri means the image to crop is already in tmpFile; otherwise the gallery entry is
        // queried for the time the photo was taken.
        if (uri == null) {
            uri = Uri.fromFile(tmpFile);
        } else {
        	// 获取拍照时间
            String[] projection = {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATE_TAKEN
            };
            Cursor cursor =   ((Activity)context).managedQuery(uri, projection, null, null, null);
            // Only the first row is read; with no row or no such column, postDated keeps its
            // earlier value, and doUpload fills it if it is null.
            if (cursor != null && cursor.moveToFirst()) {
                int dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                if (dateIndex != -1) {
                    postDated = cursor.getString(dateIndex);
                }
            }
            // The cursor is closed here only when SDK_INT is below 14.
            if (cursor != null && Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
        // Asks for a square 640 by 640 JPEG to be written into tmpFile rather than returned as
        // bitmap data; the result comes back with code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");    // 支持裁剪
        intent.putExtra("aspectX", 1);      // 裁剪比例
        intent.putExtra("aspectY", 1);      // 裁剪比例
        intent.putExtra("outputX", 640);    // 输出图片大小
        intent.putExtra("outputY", 640);    // 输出图片大小
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));    // 保存路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 返回格式
        intent.putExtra("return-data", false);      // 不返回位图数据
        intent.putExtra("noFaceDetection", true);
        ((Activity)context).startActivityForResult(intent, 3);
    }

    // 上传图片
    public void doUpload() {
        ArrayList<String> pics  = new ArrayList<String>();
        // tmpFile must already be set by doShow, or this throws NullPointerException.
        pics.add(tmpFile.getAbsolutePath());
        if (postDated == null) {
            // The millisecond count has thirteen digits, and keeping the first ten drops the
            // milliseconds to give whole seconds.
            postDated = String.valueOf(new Date().getTime()).substring(0, 10);
        }

        Intent iService = new Intent(context, RecordAddPhotoService.class);
        Bundle bService = new Bundle();
        bService.putString("post_dated", postDated);
        // The device's current local date, in year-month-day form.
        bService.putString("local_dated", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        bService.putString("desc", "");             // 描述
        bService.putString("privilege",  "0");              // 访问权限
        bService.putString("baby_id", MConstant.RECENT_BABY_ID);       // 宝宝id
        bService.putString("tag_id", "");      // 标签id
        bService.putStringArrayList("pics", pics);
        bService.putString("sys", "-124");
        iService.putExtras(bService);
        context.startService(iService);
        // Cleared so the next upload does not reuse this photo's date.
        postDated = null;
    }

    public void initialDaylyView() {
        // context must be RecordDaylyActivity for this cast and for the request in doGetDayly.
        photo_list_view = (ListView) ((RecordDaylyActivity)context).findViewById(R.id.photo_list_view);

        View head_view = LayoutInflater.from(context).inflate(R.layout.view_record_dayly_head, null);
        act_img = (ImageView) head_view.findViewById(R.id.act_img);
        title_txt = (TextView) head_view.findViewById(R.id.title_txt);
        content_txt = (TextView) head_view.findViewById(R.id.content_txt);
        join_txt = (TextView) head_view.findViewById(R.id.join_txt);
        count_txt = (TextView) head_view.findViewById(R.id.count_txt);
        // The header and footer are added here, before doGetDaylyBack later calls setAdapter;
        // older ListView versions accept header and footer views only before an adapter is set.
        photo_list_view.addHeaderView(head_view);

        View foot_view = LayoutInflater.from(context).inflate(R.layout.view_record_dayly_foot, null);
        more_txt = (TextView) foot_view.findViewById(R.id.more_txt);
        photo_list_view.addFooterView(foot_view);

        more_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap raises the page by one, for example "2" to "3", then fetches that page.
                page = String.valueOf(Integer.parseInt(page) + 1);
                doGetDayly();
            }
        });

        doGetDayly();
    }

    /**
     * A failure steps a later page back so the next tap asks for it again. A reply counts only
     * when ret is "1"; otherwise its err_msg is shown.
     */
    private void doGetDayly() {
        // The body is rebuilt from the current page, so it carries any change just made by a tap
        // or a failure.
        generateDaylyParams();
        DaylyRequest daylyRequest = new DaylyRequest();
        daylyRequest.setUrl(MAPI.RECORD_ACT);
        daylyRequest.setPostParameters(daylyParams);
        ((RecordDaylyActivity)context).getSpiceManager().execute(daylyRequest, new RequestListener<RecordDaylyBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (!"1".equals(page)) {
                    // For example, a tap raises the page to 3 and the request fails, so the page
                    // drops back to 2.
                    page = String.valueOf(Integer.parseInt(page) - 1);
                }
            }

            @Override
            public void onRequestSuccess(RecordDaylyBean recordDaylyBean) {
                if ("1".equals(recordDaylyBean.ret)) {
                    doGetDaylyBack(recordDaylyBean);
                } else {
                    ToastUtils.showShort(recordDaylyBean.err_msg);
                }
            }
        });
    }

    /**
     * Builds {"head":{"token","debug"},"data":{"page"}} and sends it as a single "data" form
     * field; a JSONException is only printed, and whatever was already put is still sent.
     */
    private void generateDaylyParams() {
        JSONObject jData = new JSONObject();
        JSONObject jHead = new JSONObject();
        JSONObject jParams = new JSONObject();
        try {
            jHead.put("token", MConstant.DEFAULT_TOKEN);
            jHead.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jParams.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jData.put("head", jHead);
            jData.put("data", jParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jData.toString();
        daylyParams = new HashMap<String, String>();
        daylyParams.put("data", data);
    }

    private void doGetDaylyBack(RecordDaylyBean bean) {
        // "1" means the server has further pages, so the footer stays visible.
        if ("1".equals(bean.data.more)) {
            more_txt.setVisibility(View.VISIBLE);
        } else {
            more_txt.setVisibility(View.GONE);
        }
        // First page, or first page after an upload: fill the header, start fresh lists and set a
        // new adapter.
        if (recordDaylyAdapter == null) {
            // 标题图片
            Glide.with(context).load(bean.data.pic).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Glide's result goes straight into the header image once it has loaded.
                    act_img.setImageDrawable(glideDrawable.getCurrent());
                }
            });

            title_txt.setText(bean.data.title);
            content_txt.setText(bean.data.desc);
            join_txt.setText(bean.data.join);
            count_txt.setText("共有" + bean.data.join_num + "位用户参与");

            if (joinPics == null)
                joinPics = new ArrayList<DaylyModel>();

            buildJoinPics(bean.data.pics);

            // The large-URL list is replaced, so it lines up index for index with this page's
            // pictures.
            bigPics = null;
            bigPics = new ArrayList<String>();
            for (String url: bean.data.pics) {
                // The large URL keeps the text before the first "_a_" and adds a fixed suffix, so
                // "x/p_a_200.jpg" becomes "x/p_b_720x1280.jpg"; a URL without "_a_" gets the
                // suffix added to the whole URL.
                String bigUrl = url.split("_a_")[0] + "_b_720x1280.jpg";
                bigPics.add(bigUrl);
            }

            recordDaylyAdapter = new RecordDaylyAdapter(context, joinPics);
            photo_list_view.setAdapter(recordDaylyAdapter);
        } else {
            // Later pages grow joinPics, the list given to the adapter, and then notify it; large
            // URLs are appended in the same order.
            buildJoinPics(bean.data.pics);
            recordDaylyAdapter.notifyDataSetChanged();

            for (String url: bean.data.pics) {
                String bigUrl = url.split("_a_")[0] + "_b_720x1280.jpg";
                bigPics.add(bigUrl);
            }
        }
    }

    private void buildJoinPics(ArrayList<String> pics) {
        // Rounds up to whole rows: 7 pictures give 3 rows holding 3, 3 and 1, and 0 pictures give
        // no rows.
        int size = pics.size() % 3 == 0 ? pics.size() / 3 : pics.size() / 3 + 1;
        ArrayList<DaylyModel> tempPics = new ArrayList<DaylyModel>();
        for (int i = 0; i < size; i++) {
            DaylyModel daylyModel = new DaylyModel(new ArrayList<String>());
            tempPics.add(daylyModel);
        }
        for (int i = 0; i < pics.size(); i++) {
            // i / 3 picks the row: indices 0 to 2 go to row 0 and 3 to 5 to row 1.
            tempPics.get(i / 3).pics.add(pics.get(i));
        }
        // Rows are appended, so a page never fills the last partial row of the page before it; a
        // page of 7 followed by a page of 2 gives rows of 3, 3, 1 and 2.
        joinPics.addAll(tempPics);
    }

    @Subscriber(tag = "dayly_view_big")
    public void doDaylyViewBig(String url) {
        // Stays 0 when no match is found.
        int position = 0;
        for (int i = 0; i < bigPics.size(); i++) {
            // The tapped URL goes through the same conversion as in doGetDaylyBack, so it matches
            // its own large version; the first match wins.
            String big = url.split("_a_")[0] + "_b_720x1280.jpg";
            if (big.equals(bigPics.get(i))) {
                position = i;
                break;
            }
        }
        Log.d(TAG, "position:" + position);

        Intent intent = new Intent(context, UniversalViewerActivity.class);
        Bundle bundle = new Bundle();
        // The viewer gets the whole large-image list and starts at the matched index; the slide
        // animation is set right after the activity starts.
        bundle.putStringArrayList("urls", bigPics);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Subscriber(tag = "dayly_upload_back")
    public void doUploadBack(Object back) {
        ToastUtils.showShort("上传成功");
        // The temp file is deleted and paging, adapter and lists are reset, so the next reply goes
        // through the first-fill branch with a new adapter, while the header and footer views
        // added earlier stay in place.
        FileUtils.deleteFile(tmpFile);
        page = "1";
        recordDaylyAdapter = null;
        joinPics = new ArrayList<DaylyModel>();
        bigPics = new ArrayList<String>();
        doGetDayly();
    }
}
