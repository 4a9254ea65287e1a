/*
 * Cursor-backed list adapter that draws growth-record rows. Each row is inflated from item_record
 * and keeps a lazily created Holder in its tag. On every bind the row is refilled from a
 * RecordModel read at the cursor's current row. The record type picks a picture grid, a single
 * video thumbnail or a text-only body; shared code then fills the poster line, date, baby age,
 * year divider, description, comments and likes. Taps open RecordDisplayActivity with the record
 * and a start index, or open a like/comment popup and post the row's bottom edge on the EventBus.
 * The delete control posts the record on the EventBus after a confirm dialog. The listeners cast
 * the context to Activity, so the adapter needs an Activity context.
 */
package com.ci123.noctt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.record.RecordDisplayActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.view.custom.CustomGridView;
import com.ci123.noctt.view.popup.RecordOtherOperatePopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.library.UIImageView;
import me.drakeet.materialdialog.MaterialDialog;

import org.simple.eventbus.EventBus;

public class GrowRecordAdapter extends CursorAdapter {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private RecordOtherOperatePopupWindow recordOtherOperatePopupWindow;
    /**
     * Scratch values that bindView writes while formatting the row being bound.
     */
    private Date date;
    private final String TAG = "grow_cursor";
    private String postDated = "";
    private String uploadInfo = "";
    /**
     * Video thumbnail size, computed once in the constructor. The same LayoutParams instance is
     * given to every video row.
     */
    private RelativeLayout.LayoutParams params;

    public GrowRecordAdapter(Context context) {
        // Starts with no cursor and autoRequery off, so the list stays empty until a cursor is
        // supplied to the adapter.
        super(context, null, false);
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        // Width is one third of the screen width minus 70dp. The thumbnail is 2.5 by 1.875 of
        // that, a 4:3 box. For example, a 1080px screen where 70dp is 210px gives width 290, so
        // the thumbnail is 725 × 543. SCREEN_WIDTH is read only here, so later changes do not
        // resize thumbnails.
        int width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(context, 70)) / 3;
        params = new RelativeLayout.LayoutParams((int) (width * 2.5), (int) (width * 1.875));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated with no parent, so the root's XML layout params are not applied. The Holder is
        // not created here; getHolder builds it on the first bind.
        return mLayoutInflater.inflate(R.layout.item_record, null);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final Holder holder = getHolder(view);
        // Parses the row the CursorAdapter has already moved the cursor to. The listeners below
        // capture this model rather than the cursor.
        final RecordModel record = RecordModel.fromCursor(cursor);
        // Integer.parseInt throws on a non-numeric type. Types 1 and 4 show the picture grid, 2
        // the video, and 3 text only. Any other value skips every case.
        switch (Integer.parseInt(record.type)) {
            case 1:
            case 4:
                /** 1是相册,4是导入 */
                uploadInfo = "导入了" + record.pic_num + "张图片";
                // Type 4 gets the import icon and type 1 the photo icon. For type 1 the upload
                // text is replaced again after the switch.
                holder.record_type_img.setBackgroundResource("4".equals(record.type) ? R.mipmap.ic_record_type_import : R.mipmap.ic_record_type_photo);
                // A single picture uses one column with mode 0; anything else uses three columns
                // with mode 1.
                if (record.pics.size() == 1) {
                    holder.pic_grid_view.setNumColumns(1);
                    holder.pic_grid_view.setAdapter(new GrowPicAdapter(context, record.pics, 0));
                } else {
                    holder.pic_grid_view.setNumColumns(3);
                    holder.pic_grid_view.setAdapter(new GrowPicAdapter(context, record.pics, 1));
                }
                // A transparent selector removes the grid's pressed highlight.
                holder.pic_grid_view.setSelector(new ColorDrawable(0));
                holder.pic_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d(TAG, "pic clicked");
                        Intent intent = new Intent(context, RecordDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        // Index remap used only when pics_o has exactly four entries. A tap at
                        // grid index 3 opens image 2 and index 4 opens image 3; other indices pass
                        // through unchanged.
                        if (record.pics_o.size() == 4 && (i == 4 || i == 3)) {
                            bundle.putInt("position", i - 1);
                        } else {
                            bundle.putInt("position", i);
                        }
                        bundle.putSerializable("record", record);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                // Visibility is set explicitly on every bind because rows are recycled, and a view
                // last used for a video row would otherwise keep its video parts shown.
                holder.video_icon_img.setVisibility(View.GONE);
                holder.video_layout.setVisibility(View.GONE);
                holder.pic_grid_view.setVisibility(View.VISIBLE);
                holder.pic_out_layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                /** 2是视频 */
                uploadInfo = "上传了1段视频";
                holder.record_type_img.setBackgroundResource(R.mipmap.ic_record_type_video);
                holder.video_icon_img.setBackgroundResource(R.mipmap.ic_record_video);
                // The video thumbnail is the first entry of pics, so a video record with an empty
                // pics list throws here.
                holder.video_img.setLayoutParams(params);
                Glide.with(context).load(record.pics.get(0)).placeholder(R.drawable.grey).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.video_img);
                holder.video_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, RecordDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        // A video record has a single item, so the viewer always starts at index
                        // 0.
                        bundle.putInt("position", 0);
                        bundle.putSerializable("record", record);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                holder.pic_out_layout.setVisibility(View.VISIBLE);
                holder.video_layout.setVisibility(View.VISIBLE);
                holder.pic_grid_view.setVisibility(View.GONE);
                holder.video_icon_img.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Text-only rows hide the whole media container and the video badge.
                uploadInfo = "发表了1条记录";
                holder.record_type_img.setBackgroundResource(R.mipmap.ic_record_type_word);
                holder.pic_out_layout.setVisibility(View.GONE);
                holder.video_icon_img.setVisibility(View.GONE);
                break;
        }
        // Only type 1 switches to the "uploaded N pictures" wording; type 4 keeps the "imported"
        // text set in the switch.
        if (Integer.parseInt(record.type) == 1) {
            uploadInfo = "上传了" + record.pic_num + "张图片";
        }
        // The poster name and action text are joined with no separator.
        holder.record_person_txt.setText(record.rel_name + uploadInfo);

        try {
            // Converts a yyyy-MM-dd string into a month-day label: month without a leading zero,
            // day with two digits. Any exception, including a null or badly formatted date, leaves
            // the date text blank.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(record.dated);
            postDated = new SimpleDateFormat("M月dd日").format(date);
        } catch (Exception e) {
            postDated = "";
            e.printStackTrace();
        }
        holder.record_time_txt.setText(postDated);
        holder.record_baby_age_txt.setText(record.bstate);

        // A non-empty newyear shows the year divider above this row.
        if (!"".equals(record.newyear)) {
            holder.pre_year_layout.setVisibility(View.VISIBLE);
            holder.pre_year_txt.setText(record.newyear);
        } else {
            holder.pre_year_layout.setVisibility(View.GONE);
        }

        if (!"".equals(record.desc)) {
            holder.record_title_txt.setText(record.desc);
            holder.record_title_txt.setVisibility(View.VISIBLE);
        } else {
            holder.record_title_txt.setVisibility(View.GONE);
        }

        // Shown when there are comments, but hidden again below if there are no likes. In the end
        // the divider line appears only when both likes and comments exist.
        if (record.comment.size() > 0) {
            holder.content_line_layout.setVisibility(View.VISIBLE);
        } else {
            holder.content_line_layout.setVisibility(View.GONE);
        }
        // Clears comment views left from the previous record bound to this recycled row. Without
        // this, comments would pile up across binds.
        holder.reply_layout.removeAllViews();
        for (int i = 0; i < record.comment.size(); i++) {
            View replyView = mLayoutInflater.inflate(R.layout.view_reply, null);
            TextView reply_txt = (TextView) replyView.findViewById(R.id.reply_txt);
            SpannableStringBuilder style = new SpannableStringBuilder(record.comment.get(i).rel_name + "：" + record.comment.get(i).content);
            // Colors the commenter name plus the following full-width colon, which is why the span
            // ends at the name's length + 1.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_color)), 0, record.comment.get(i).rel_name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reply_txt.setText(style);
            holder.reply_layout.addView(replyView);
        }

        if (!"".equals(record.zan)) {
            // Two leading spaces. The first is replaced by a 12dp like icon through the ImageSpan,
            // and the second leaves a gap before the names.
            SpannableString zan = new SpannableString("  " + record.zan);
            Drawable d = context.getResources().getDrawable(R.mipmap.ic_record_zan);
            d.setBounds(0, 0, DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 12));
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            zan.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.zan_name_txt.setText(zan);
            holder.zan_name_txt.setVisibility(View.VISIBLE);
        } else {
            holder.zan_name_txt.setVisibility(View.GONE);
            // With no likes, the divider set from the comment count above is turned off.
            holder.content_line_layout.setVisibility(View.GONE);
        }

        // The whole likes/comments block is hidden only when there are no likes and no comments.
        if ("".equals(record.zan) && record.comment.size() <= 0) {
            holder.other_layout.setVisibility(View.GONE);
        } else {
            holder.other_layout.setVisibility(View.VISIBLE);
        }

        /** 点赞&评论功能 */
        holder.operate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and stored in the field, replacing the earlier
                // one. It starts from the record's own liked state.
                recordOtherOperatePopupWindow = new RecordOtherOperatePopupWindow(context);
                recordOtherOperatePopupWindow.checkZan(record.zan_has);
                recordOtherOperatePopupWindow.setRecord(record);
                recordOtherOperatePopupWindow.setOutsideTouchable(true);
                recordOtherOperatePopupWindow.setTouchable(true);
                // A non-null background is what lets a PopupWindow close on outside touches on
                // older platform versions.
                recordOtherOperatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
                recordOtherOperatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                recordOtherOperatePopupWindow.show(v);
                Rect rect = new Rect();
                // view here is the whole row, not the tapped icon. Its on-screen bottom edge is
                // posted under "record_item_bottom" after the popup shows.
                view.getGlobalVisibleRect(rect);
                EventBus.getDefault().post(rect.bottom, "record_item_bottom");
            }
        });

        /** 删除成长记录 */
        if ("1".equals(record.can_up)) {
            // Only records whose can_up is "1" get a delete control. Confirming posts the record
            // under "record_delete" and closes the dialog; the adapter itself removes nothing.
            holder.record_delete_txt.setVisibility(View.VISIBLE);
            holder.record_delete_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MaterialDialog dialog = new MaterialDialog(context);
                    dialog.setTitle("∑( ° △ °|||)").setMessage("是否删除本条记录？").setPositiveButton("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(record, "record_delete");
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            // Hidden explicitly so a recycled row does not keep a delete control from an earlier
            // record.
            holder.record_delete_txt.setVisibility(View.GONE);
        }
    }

    @Override
    public RecordModel getItem(int position) {
        // Moves the adapter's shared cursor as a side effect and builds a fresh model from that
        // row. This fails if no cursor has been set.
        mCursor.moveToPosition(position);
        return RecordModel.fromCursor(mCursor);
    }

    private Holder getHolder(View view) {
        // Reuses the Holder stored in the row's tag. Only a newly inflated row pays the cost of
        // the view lookups.
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Its constructor fills all eighteen fields via ButterKnife.inject, so any layout used for
     * this adapter must contain every annotated id.
     */
    static class Holder {
        @InjectView(R.id.pre_year_txt)
        TextView pre_year_txt;
        @InjectView(R.id.record_title_txt)
        TextView record_title_txt;
        @InjectView(R.id.record_type_img)
        ImageView record_type_img;
        @InjectView(R.id.record_time_txt)
        TextView record_time_txt;
        @InjectView(R.id.record_person_txt)
        TextView record_person_txt;
        @InjectView(R.id.record_delete_txt)
        TextView record_delete_txt;
        @InjectView(R.id.record_baby_age_txt)
        TextView record_baby_age_txt;
        @InjectView(R.id.pic_grid_view)
        CustomGridView pic_grid_view;
        @InjectView(R.id.content_line_layout)
        RelativeLayout content_line_layout;
        @InjectView(R.id.zan_name_txt)
        TextView zan_name_txt;
        @InjectView(R.id.reply_layout)
        LinearLayout reply_layout;
        @InjectView(R.id.other_layout)
        RelativeLayout other_layout;
        @InjectView(R.id.operate_img)
        UIImageView operate_img;
        @InjectView(R.id.pic_out_layout)
        FrameLayout pic_out_layout;
        @InjectView(R.id.video_img)
        ImageView video_img;
        @InjectView(R.id.video_icon_img)
        ImageView video_icon_img;
        @InjectView(R.id.video_layout)
        RelativeLayout video_layout;
        @InjectView(R.id.pre_year_layout)
        RelativeLayout pre_year_layout;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
