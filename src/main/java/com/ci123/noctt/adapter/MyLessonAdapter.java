/*
 * Shows a list that mixes date header rows and lesson rows, told apart by MyLessonModel.type, for
 * a PinnedSectionListView that pins the headers. Every row uses one layout holding both parts, and
 * getItemView shows one part and hides the other. getItemViewType and getViewTypeCount tell the
 * list which rows are headers. Lesson rows show an attendance state, and where leave can still be
 * requested a tap posts the lesson's cal_id on the event bus.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.MyLessonModel;
import com.ci123.noctt.view.custom.PinnedSectionListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.simple.eventbus.EventBus;

public class MyLessonAdapter extends SimpleBaseAdapter<MyLessonModel> implements PinnedSectionListView.PinnedSectionListAdapter{
    /**
     * Type value that marks a header row. Any other type is drawn as a lesson, and
     * isItemViewTypePinned pins only this type.
     */
    private int SELECTION = 0;

    public MyLessonAdapter(Context context, List<MyLessonModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_my_lesson;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        RelativeLayout title_layout = (RelativeLayout) holder.getView(R.id.title_layout);
        TextView date_txt = (TextView) holder.getView(R.id.date_txt);
        RelativeLayout item_layout = (RelativeLayout) holder.getView(R.id.item_layout);
        TextView state_txt = (TextView) holder.getView(R.id.state_txt);
        RoundedImageView class_img = (RoundedImageView)holder.getView(R.id.class_img);
        TextView class_name_txt = (TextView) holder.getView(R.id.class_name_txt);
        TextView class_time_txt = (TextView) holder.getView(R.id.class_time_txt);
        TextView branch_name_txt = (TextView) holder.getView(R.id.branch_name_txt);
        TextView class_teacher_txt = (TextView) holder.getView(R.id.class_teacher_txt);
        View bottom_view = (View) holder.getView(R.id.bottom_view);
        final MyLessonModel item = data.get(position);
        // A header only sets its date text. The lesson views keep stale values, but item_layout
        // hides them.
        if(item.type==SELECTION){
            date_txt.setText(item.date);
            title_layout.setVisibility(View.VISIBLE);
            item_layout.setVisibility(View.GONE);
        } else {
            title_layout.setVisibility(View.GONE);
            item_layout.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.inner.logo).placeholder(R.drawable.grey).diskCacheStrategy(DiskCacheStrategy.ALL).into(class_img);
            class_name_txt.setText(item.inner.title);
            branch_name_txt.setText(item.inner.branch_title);
            class_teacher_txt.setText(item.inner.teacher);
            class_time_txt.setText(item.inner.stime);
            // sign is a numeric string parsed on every bind. Values 0 to 5 pick a label and style,
            // and any other value leaves the label, colour and background from the recycled row.
            int state = Integer.parseInt(item.inner.sign);
            // Clears any listener a recycled row may still carry, so only rows whose state is 0
            // respond to taps.
            state_txt.setOnClickListener(null);
            switch(state) {
                // State 0 is the only clickable state. It shows the leave label in the base
                // colour, and a tap posts cal_id with the tag "lesson_ask4leave" for a subscriber
                // to handle.
                case 0:
                    state_txt.setText("请假");
                    state_txt.setTextColor(context.getResources().getColor(R.color.base_color));
                    state_txt.setBackgroundResource(R.drawable.bg_ask4leave);
                    state_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(item.inner.cal_id, "lesson_ask4leave");
                        }
                    });
                    break;
                // States 1 to 5 share the grey text colour and the same background and differ only
                // in their label.
                case 1:
                    state_txt.setText("已签到");
                    state_txt.setTextColor(context.getResources().getColor(R.color.grey));
                    state_txt.setBackgroundResource(R.drawable.bg_ask4leaved);
                    break;
                case 2:
                    state_txt.setText("迟到");
                    state_txt.setTextColor(context.getResources().getColor(R.color.grey));
                    state_txt.setBackgroundResource(R.drawable.bg_ask4leaved);
                    break;
                case 3:
                    state_txt.setText("早退");
                    state_txt.setTextColor(context.getResources().getColor(R.color.grey));
                    state_txt.setBackgroundResource(R.drawable.bg_ask4leaved);
                    break;
                case 4:
                    state_txt.setText("已请假");
                    state_txt.setTextColor(context.getResources().getColor(R.color.grey));
                    state_txt.setBackgroundResource(R.drawable.bg_ask4leaved);
                    break;
                case 5:
                    state_txt.setText("旷课");
                    state_txt.setTextColor(context.getResources().getColor(R.color.grey));
                    state_txt.setBackgroundResource(R.drawable.bg_ask4leaved);
                    break;
            }
        }
        // A lesson directly before a header hides its bottom divider, so a section doesn't end
        // with a line. The last row has no next item, so it keeps its divider.
        if(position+1<getCount()) {
            MyLessonModel nextItem = data.get(position + 1);
            // A header followed by a header keeps its divider, and so does a lesson followed by a
            // lesson. For the rows header, lesson, lesson, header, lesson, only position 2 hides
            // its divider.
            if(nextItem.type == SELECTION && item.type != SELECTION) {
                bottom_view.setVisibility(View.GONE);
            } else {
                bottom_view.setVisibility(View.VISIBLE);
            }
        } else {
            bottom_view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change whenever rows are inserted or removed.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, header and lesson. ListView expects getItemViewType to return
        // 0 or 1 here, so every model's type must stay in that range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == SELECTION;
    }
}
