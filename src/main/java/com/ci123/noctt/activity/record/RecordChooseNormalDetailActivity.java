/*
 * Shows the photos of a selection one at a time in a gallery and lets the user check or uncheck
 * the one shown. The limit, the current count, the start position and the photo list come from the
 * intent. Each toggle updates the shared selected count, the photo's isSelected flag and the
 * confirm button state on RecordChooseNormalDetailPM. It then posts the photo over the default
 * EventBus with tag "choose_single" or "drop_single" for any subscriber.
 */
package com.ci123.noctt.activity.record;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.RecordChooseNormalDetailAdapter;
import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.presentationmodel.RecordChooseNormalDetailPM;
import com.ci123.noctt.presentationmodel.view.RecordChooseNormalDetailView;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.view.GalleryView;

import java.util.ArrayList;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordChooseNormalDetailActivity extends AbstractActivity implements RecordChooseNormalDetailView {

    private RecordChooseNormalDetailPM recordChooseNormalDetailPM;

    private int limit = 0;
    /**
     * Count of checked photos across the whole list, seeded from the intent and kept in step by
     * doSelect.
     */
    private int selected = 0;
    private int position = 0;
    /**
     * Index of the photo currently shown; doSelect acts on this entry.
     */
    private int index = 0;
    private ArrayList<ImageInfoModel> photos;

    @InjectView(R.id.gallery)
    GalleryView gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialData();

        recordChooseNormalDetailPM = new RecordChooseNormalDetailPM(this, this, limit);
        EventBus.getDefault().register(recordChooseNormalDetailPM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View view = viewBinder.inflateAndBind(R.layout.activity_record_choose_normal_detail, recordChooseNormalDetailPM);

        setContentView(view);

        // Must follow setContentView so the gallery view can be found, and must precede
        // initialView, which uses gallery.
        ButterKnife.inject(this);

        initialView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(recordChooseNormalDetailPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    public void doSelect(boolean isSelect) {
        if (isSelect) {
            recordChooseNormalDetailPM.setSelectSrc(R.mipmap.ic_uncheck);

            selected --;

            photos.get(index).isSelected = false;

            EventBus.getDefault().post(photos.get(index), "drop_single");
        } else {
            // Checking is refused once selected reaches limit; with limit 9 and 9 already chosen,
            // a toast shows the count and nothing changes.
            if (selected >= limit) {
                ToastUtils.showShort("已经选了" + selected + "张~\\(≧▽≦)/~啦啦啦~");
                return;
            } else {
                recordChooseNormalDetailPM.setSelectSrc(R.mipmap.ic_checked);

                selected ++;

                photos.get(index).isSelected = true;

                EventBus.getDefault().post(photos.get(index), "choose_single");
            }
        }

        // The confirm button reflects the new count: zero shows the plain label on the off
        // background, otherwise the label carries selected/limit, so 3 of 9 gives 完成(3/9).
        if (selected == 0) {
            recordChooseNormalDetailPM.setConfirmColor(R.color.white);
            recordChooseNormalDetailPM.setConfirm("完成");
            recordChooseNormalDetailPM.setConfirmBg(R.drawable.btn_transparent_off);
        } else {
            recordChooseNormalDetailPM.setConfirmColor(R.color.base_color);
            recordChooseNormalDetailPM.setConfirm("完成(" + selected + "/" + limit + ")");
            recordChooseNormalDetailPM.setConfirmBg(R.drawable.btn_transparent);
        }
    }

    /**
     * 初始化参数.
     */
    private void initialData() {
        limit = getIntent().getExtras().getInt("limit");
        selected = getIntent().getExtras().getInt("selected");
        position = getIntent().getExtras().getInt("position");
        photos = (ArrayList<ImageInfoModel>) getIntent().getExtras().getSerializable("photos");
    }

    /**
     * 初始化视图.
     */
    private void initialView() {
        // Starts index at the opening photo, so doSelect acts on it before any selection event
        // arrives.
        index = position;

        RecordChooseNormalDetailAdapter recordChooseNormalDetailAdapter = new RecordChooseNormalDetailAdapter(this, photos);
        gallery.setAdapter(recordChooseNormalDetailAdapter);
        gallery.setSelection(position);
        gallery.setOnItemSelectedListener(

                new AdapterView.OnItemSelectedListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        index = position;
                        // The counter text is one-based, so item 2 of 10 photos shows 3/10.
                        recordChooseNormalDetailPM.setPosition(String.valueOf(position + 1) + "/" + photos.size());
                        recordChooseNormalDetailPM.setSelectSrc(photos.get(position).isSelected ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
        );

        recordChooseNormalDetailPM.setPosition(String.valueOf(position + 1) + "/" + photos.size());

        // Same confirm-button rule as doSelect, applied to the count passed in.
        if (selected != 0) {
            recordChooseNormalDetailPM.setConfirm("完成(" + selected + "/" + limit + ")");
            recordChooseNormalDetailPM.setConfirmColor(R.color.base_color);
            recordChooseNormalDetailPM.setConfirmBg(R.drawable.btn_transparent);
        } else {
            recordChooseNormalDetailPM.setConfirm("完成");
            recordChooseNormalDetailPM.setConfirmColor(R.color.white);
            recordChooseNormalDetailPM.setConfirmBg(R.drawable.btn_transparent_off);
        }

        recordChooseNormalDetailPM.setSelectSrc(photos.get(position).isSelected ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
    }
}
