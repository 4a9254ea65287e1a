/*
 * Shows two fixed grids of sixteen tags each, every tag with an icon and a label built in code,
 * and returns the tapped tag to any listener. onCreate binds the presentation model to the layout,
 * picks both grids out of the inflated root, fills them, and only then sets the content view. A
 * tap on either grid posts that grid's TagModel under the tag "choose_tag_back" on the EventBus
 * and closes the screen.
 */
package com.ci123.noctt.activity.record;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.RecordChooseTagAdapter;
import com.ci123.noctt.bean.model.TagModel;
import com.ci123.noctt.presentationmodel.RecordChooseTagPM;
import com.ci123.noctt.presentationmodel.view.RecordChooseTagView;
import com.ci123.noctt.view.custom.CustomGridView;

import java.util.ArrayList;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

/**
 * 用户选择标签Activity
 */
public class RecordChooseTagActivity extends AbstractActivity implements RecordChooseTagView{

    private final String TAG = "record_choose_tag";

    /**
     * Presentation model bound to the layout. It is given this activity as its view.
     */
    private RecordChooseTagPM recordChooseTagPM;

    /**
     * First grid and its backing list. Position i in the grid is index i in tagDoWhat, since there
     * is no header cell.
     */
    private CustomGridView tag_do_what_grid_view;
    private ArrayList<TagModel> tagDoWhat;
    private RecordChooseTagAdapter tagDoWhatAdapter;

    /**
     * Second grid, paired with tagFirst in the same way.
     */
    private CustomGridView tag_first_grid_view;
    private ArrayList<TagModel> tagFirst;
    private RecordChooseTagAdapter tagFirstAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recordChooseTagPM = new RecordChooseTagPM(this, this);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View rootView = viewBinder.inflateAndBind(R.layout.activity_record_choose_tag, recordChooseTagPM);
        // Looked up on the inflated root because setContentView has not been called yet. Both
        // grids must exist before initialGridData sets adapters on them.
        tag_do_what_grid_view = (CustomGridView)rootView.findViewById(R.id.tag_do_what_grid_view);
        tag_first_grid_view = (CustomGridView)rootView.findViewById(R.id.tag_first_grid_view);

        // Must follow the two lookups above, because it calls setAdapter and
        // setOnItemClickListener on both grids.
        initialGridData();

        setContentView(rootView);
    }

    private void initialGridData(){

        // The lists are recreated on each call, so the order of the add calls is the order shown
        // in each grid.
        tagDoWhat = new ArrayList<>();
        tagFirst = new ArrayList<>();

        tagDoWhat.add(new TagModel(R.mipmap.dowhat_1, "笑"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_2, "卖萌"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_3, "发呆"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_4, "哭鼻子"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_5, "撒娇"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_6, "委屈"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_7, "思考"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_8, "找妈妈"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_9, "闹腾"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_10, "翻身"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_11, "玩"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_12, "扮酷"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_13, "洗澡"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_14, "晒太阳"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_15, "喝奶"));
        tagDoWhat.add(new TagModel(R.mipmap.dowhat_16, "作怪"));

        tagFirst.add(new TagModel(R.mipmap.firstdo_1, "抬头"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_2, "坐"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_3, "叫妈妈"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_4, "叫爸爸"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_5, "坐车"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_6, "旅行"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_7, "生病"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_8, "吃手指"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_9, "爬"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_10, "理发"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_11, "在医院"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_12, "行走"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_13, "游泳"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_14, "唱歌"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_15, "喝水"));
        tagFirst.add(new TagModel(R.mipmap.firstdo_16, "洗澡"));

        // Each adapter wraps its own list. The click listeners index the same lists, so a change
        // to one list has to stay matched to its grid.
        tagDoWhatAdapter = new RecordChooseTagAdapter(RecordChooseTagActivity.this, tagDoWhat);
        tagFirstAdapter = new RecordChooseTagAdapter(RecordChooseTagActivity.this, tagFirst);

        tag_do_what_grid_view.setAdapter(tagDoWhatAdapter);
        tag_first_grid_view.setAdapter(tagFirstAdapter);

        tag_do_what_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Subscribers to "choose_tag_back" receive the tapped TagModel object itself, and
                // then the screen closes.
                EventBus.getDefault().post(tagDoWhat.get(i), "choose_tag_back");
                finish();
            }
        });

        tag_first_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Uses the same event tag as the first grid, so a receiver gets only the TagModel
                // and no sign of which grid it came from.
                EventBus.getDefault().post(tagFirst.get(i), "choose_tag_back");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * A back request from the presentation model behaves like the system back key.
     */
    @Override
    public void doBack() {
        onBackPressed();
    }
}
