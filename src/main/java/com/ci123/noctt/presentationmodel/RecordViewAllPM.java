/*
 * Drives a screen that shows every photo of one record in a grid. Its getters and setters are the
 * properties that RoboBinding binds the views to. The constructor sets default flags, builds two
 * grid click listeners and starts an asynchronous detail request, which fills detailData when it
 * succeeds. initialViewAllView must run next: it finds the grid, builds thumbnail models from
 * record.pics_o and creates the operate popup. Methods tagged for EventBus switch between normal
 * mode, where a tap reports the photo's position and leaves, and modify mode, where taps select
 * photos for deletion. Deletion sends the ids to the server, trims the local lists and broadcasts
 * the updated record.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordModifyDescActivity;
import com.ci123.noctt.activity.record.RecordViewAllActivity;
import com.ci123.noctt.adapter.RecordImportPhotoAdapter;
import com.ci123.noctt.bean.RecordDetailBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.data.RecordDetailData;
import com.ci123.noctt.bean.model.ImportPhotoModel;
import com.ci123.noctt.bean.model.RecordDetailPhotoModel;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RecordViewAllView;
import com.ci123.noctt.request.RecordDetailRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.popup.RecordViewAllOperatePopupWindow;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.widget.view.ClickEvent;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class RecordViewAllPM implements PresentationModelMixin {

    /**
     * Stays null until the detail request succeeds. Its record.pics is indexed by grid position,
     * so its order has to match importPhotoModels.
     */
    private RecordDetailData detailData;
    private HashMap<String, String> detailParams;
    private HashMap<String, String> deleteParams;

    private AdapterView.OnItemClickListener normalListener;
    private AdapterView.OnItemClickListener modifyListener;
    private GridView photo_grid_view;
    private RecordViewAllView view;
    private RecordModel record;
    /**
     * Decides whether doBack only leaves modify mode or closes the screen.
     */
    private boolean modifyMode;
    private List<ImportPhotoModel> importPhotoModels;
    private RecordImportPhotoAdapter recordImportPhotoAdapter;
    private Context context;
    private MaterialDialog dialog;
    /**
     * Item ids of the photos selected in modify mode. doToNormalMode replaces it with a new empty
     * list, and generateDeleteParams serializes it.
     */
    private ArrayList<String> deleteItems;
    private RecordViewAllOperatePopupWindow recordViewAllOperatePopupWindow;

    /**
     * The context must be a RecordViewAllActivity, because doGetDetail casts it to one before the
     * constructor returns.
     */
    public RecordViewAllPM(Context context, RecordViewAllView view, RecordModel record) {
        modifyMode = false;
        deleteItems = new ArrayList<>();
        title = "";
        rightSrc = R.mipmap.ic_display_operate;
        rightVisibility = true;
        operateVisibility = true;
        descVisibility = true;
        //默认不显示删除按钮
        deleteVisibility = false;
        normalListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This listener is installed only in normal mode, so modifyMode is false here and
                // doBack closes the screen after the position is posted.
                EventBus.getDefault().post(position, "record_display_position");
                doBack();
            }
        };

        modifyListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (detailData != null) {
                    // Each tap flips the mark, so the id is added on odd taps and removed on even
                    // ones. For example, two taps on position 2 first add pics[2].itemid and then
                    // remove it, so no duplicate builds up.
                    importPhotoModels.get(position).selected = !importPhotoModels.get(position).selected;
                    if (!importPhotoModels.get(position).selected) {
                        //删除该元素
                        for (int i = 0; i < deleteItems.size(); i++) {
                            if (deleteItems.get(i).equals(detailData.record.pics.get(position).itemid)) {
                                deleteItems.remove(i);
                                break;
                            }
                        }
                    } else {
                        //添加该元素
                        deleteItems.add(detailData.record.pics.get(position).itemid);
                    }
                    recordImportPhotoAdapter.notifyDataSetChanged();
                } else {
                    // Until the detail response arrives there are no item ids to collect, so a tap
                    // shows a toast and changes nothing.
                    ToastUtils.showShort("获取数据失败");
                }
            }
        };
        this.context = context;
        this.view = view;
        this.record = record;

        //请求服务器获取原图，以详情为准,该函数异步
        doGetDetail();

    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private Integer rightSrc;

    public Integer getRightSrc() {
        return rightSrc;
    }

    public void setRightSrc(Integer rightSrc) {
        this.rightSrc = rightSrc;
    }

    private boolean rightVisibility;

    public boolean isRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(boolean rightVisibility) {
        this.rightVisibility = rightVisibility;
    }

    private boolean operateVisibility;

    public boolean isOperateVisibility() {
        return operateVisibility;
    }

    public void setOperateVisibility(boolean operateVisibility) {
        this.operateVisibility = operateVisibility;
    }

    private boolean descVisibility;

    public boolean isDescVisibility() {
        return descVisibility;
    }

    public void setDescVisibility(boolean descVisibility) {
        this.descVisibility = descVisibility;
    }


    private boolean deleteVisibility;

    public boolean isDeleteVisibility() {
        return deleteVisibility;
    }

    public void setDeleteVisibility(boolean deleteVisibility) {
        this.deleteVisibility = deleteVisibility;
    }

    /**
     * In modify mode, back only returns to normal mode and clears the selection; otherwise it is
     * passed to the view.
     */
    public void doBack() {
        if (modifyMode) {
            doToNormalMode();
        } else {
            view.doBack();
        }
    }

    public void doRight(ClickEvent event) {
        // Shows the popup 8dp up from the anchor's bottom edge. The popup is created only in
        // initialViewAllView, so that call must come first.
        recordViewAllOperatePopupWindow.showAsDropDown(event.getView(), 0, -DensityUtils.dip2px(EduApplication.getInstance().getContext(), 8));
    }

    /**
     * Sends the whole record as a serializable extra. The context is cast to Activity so the
     * slide-in animation can be applied.
     */
    public void doModifyDesc() {
        Intent intent = new Intent(context, RecordModifyDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public void doDelete() {
        // The confirm dialog opens only when at least one photo is selected.
        if (deleteItems.size() > 0) {
            dialog = new MaterialDialog(context)
                    .setTitle("∑( ° △ °|||)")
                    .setMessage("是否删除选中图片")
                    .setPositiveButton("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The server request is sent first. generateDeleteParams serializes
                            // deleteItems at once, so the reset inside doLocalDelete does not
                            // change what is sent.
                            doServerDelete();
                            doLocalDelete();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } else {
            ToastUtils.showShort("您还没有选择照片");
        }
    }

    private void doLocalDelete() {
        //实现界面直接删除并更新record
        //删除所有选中的元素
        for (int i = 0; i < importPhotoModels.size(); i++) {
            if (importPhotoModels.get(i).selected) {
                importPhotoModels.remove(i);
                i--;
            }
        }
        record.pics = new ArrayList<>();
        record.pics_o = new ArrayList<>();
        ArrayList<RecordDetailPhotoModel> rPhotos = new ArrayList<>();

        // Rebuilds both record lists from the photos that were not deleted. pics holds at most
        // nine 360x360 names, and pics_o holds every full-size name. For example,
        // "x_a_100x100.jpg" becomes "x_a_360x360.jpg" and "x.jpg".
        for (RecordDetailPhotoModel p : detailData.record.pics) {
            boolean isDelete = false;
            for (String id : deleteItems) {
                if (p.itemid.equals(id)) {
                    isDelete = true;
                    break;
                }
            }
            if (!isDelete) {
                if (record.pics.size() < 9) {
                    record.pics.add(p.url_nail.replace("_a_100x100.jpg", "_a_360x360.jpg"));
                }
                record.pics_o.add(p.url_nail.replace("_a_100x100.jpg", ".jpg"));
                rPhotos.add(p);
            }
        }
        // Keeping only the surviving photos lines detailData up with the shortened
        // importPhotoModels again, so later position lookups hit the right item.
        detailData.record.pics = rPhotos;
        // Counts every remaining photo, not just the nine kept in pics.
        record.pic_num = String.valueOf(record.pics_o.size());
        doToNormalMode();
        //更新record_display
        EventBus.getDefault().post(record, "record_display_update");
        //更新record_list
        EventBus.getDefault().post(record, "record_update");
        // doToNormalMode has just cleared modifyMode, so when no photo is left this closes the
        // screen.
        if (record.pics_o.size() <= 0) {
            doBack();
        }
    }

    private void doServerDelete() {
        //请求服务器端删除回调
        generateDeleteParams();
        UniversalRequest request = new UniversalRequest();
        request.setUrl(MAPI.RECORD_IMPORT_DELETE);
        request.setPostParameters(deleteParams);
        ((RecordViewAllActivity) context).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            // A failed request only shows a toast, and the local removal stands.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("删除失败");
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                // A ret of "1" is treated as success; any other value shows the server's err_msg.
                if (universalBean.getRet().equals("1")) {
                    ToastUtils.showShort("删除成功");
                } else {
                    ToastUtils.showShort(universalBean.getErr_msg());
                }
            }
        });
    }

    /**
     * Builds {"head":{token,debug},"data":{"item_ids":...}}, where item_ids is the id array turned
     * into a string. For example, ["a","b"] becomes the string "[\"a\",\"b\"]". The whole object
     * is then sent as one "data" POST field.
     */
    private void generateDeleteParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        //组装head
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //组装data

        //组装item_ids
        try {
            dataParam.put("item_ids", new JSONArray(deleteItems).toString());
        } catch (Exception e) {
        }


        //组装
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
        }

        String dataStr = param.toString();

        deleteParams = new HashMap<>();
        deleteParams.put("data", dataStr);
    }

    /**
     * A failure is ignored, so detailData stays null and modify-mode taps only show a toast.
     */
    private void doGetDetail() {
        generateDetailParams();
        RecordDetailRequest request = new RecordDetailRequest();
        request.setPostParameters(detailParams);
        request.setUrl(MAPI.RECORD_DETAIL);
        ((RecordViewAllActivity) context).getSpiceManager().execute(request, new RequestListener<RecordDetailBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(RecordDetailBean recordDetailBean) {
                if ("1".equals(recordDetailBean.ret)) {
                    detailData = recordDetailBean.data;
                } else {
                    ToastUtils.showShort(recordDetailBean.err_msg);
                }
            }
        });
    }

    /**
     * Uses the same head/data envelope as the delete request, with the record's feedid as the only
     * data field.
     */
    private void generateDetailParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        //组装head
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //组装data
        try {
            dataParam.put("feedid", record.feedid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //组装
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();

        detailParams = new HashMap<>();
        detailParams.put("data", dataStr);
    }

    /**
     * Must run after the activity's layout is set, because it looks up the grid by id through the
     * activity.
     */
    public void initialViewAllView() {
        photo_grid_view = (GridView) ((RecordViewAllActivity) context).findViewById(R.id.photo_grid_view);
        setTitle(record.bstate);
        importPhotoModels = new ArrayList<>();
        for (String s : record.pics_o) {
            // Turns each full-size name into its 120x120 thumbnail name. Every ".jpg" in the
            // string is replaced.
            String tmp = s.replace(".jpg", "_a_120x120.jpg");
            ImportPhotoModel model = new ImportPhotoModel(tmp, false);
            importPhotoModels.add(model);
        }
        recordImportPhotoAdapter = new RecordImportPhotoAdapter(context, importPhotoModels);
        // A transparent selector suppresses the grid's default press highlight.
        photo_grid_view.setSelector(new ColorDrawable(0));
        photo_grid_view.setAdapter(recordImportPhotoAdapter);
        photo_grid_view.setOnItemClickListener(normalListener);


        // A can_up other than "1" hides the right button and the operate area.
        if (!"1".equals(record.can_up)) {
            setRightVisibility(false);
            setOperateVisibility(false);
        } else {
            //是否有编辑权限
            setRightVisibility(true);
            //初始化时是否显示编辑界面
            setOperateVisibility(true);
        }

        // This check runs after the can_up block and overrides its operate setting. For example,
        // with can_up "0" and an empty desc, the operate area ends up shown.
        if (!"".equals(record.desc)) {
            setOperateVisibility(false);
            recordViewAllOperatePopupWindow = new RecordViewAllOperatePopupWindow(context, false);
        } else {
            setOperateVisibility(true);
            recordViewAllOperatePopupWindow = new RecordViewAllOperatePopupWindow(context, true);
        }
    }

    @Subscriber(tag = "record_view_all_modify")
    public void doToModifyMode(Object object) {
        modifyMode = true;
        photo_grid_view.setOnItemClickListener(modifyListener);
        setTitle("编辑模式");
        setOperateVisibility(true);
        setDeleteVisibility(true);
        setDescVisibility(false);
    }

    /**
     * Clears every selection mark and restores the title. It sets the operate area from desc by
     * the same rule as initialViewAllView.
     */
    public void doToNormalMode() {
        deleteItems = new ArrayList<>();
        for (ImportPhotoModel model : importPhotoModels) {
            model.selected = false;
        }
        setTitle(record.bstate);
        recordImportPhotoAdapter.notifyDataSetChanged();
        photo_grid_view.setOnItemClickListener(normalListener);
        //退出编辑模式后是否删除按钮不显示
        setDeleteVisibility(false);
        //退出编辑模式后是否显示描述
        setDescVisibility(true);

        if (!"".equals(record.desc)) {
            setOperateVisibility(false);
        } else {
            setOperateVisibility(true);
        }
        modifyMode = false;
    }

    @Subscriber(tag = "record_view_all_desc")
    public void doModifyDesc(Object object) {
        doModifyDesc();
    }

    @Subscriber(tag = "record_view_all_desc_back")
    public void doModifyDescBack(String desc) {
        if (isOperateVisibility()) {
            setOperateVisibility(false);
            recordViewAllOperatePopupWindow = new RecordViewAllOperatePopupWindow(context, false);
        }
        record.desc = desc;
    }

}
