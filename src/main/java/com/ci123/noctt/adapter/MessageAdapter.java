/*
 * Fills one message row per MessageModel: Glide loads the avatar and an optional thumbnail, and
 * two model fields decide which views show. The thumbnail branch sets both desc_txt and thumb_img
 * on every bind, so a recycled row does not keep the previous item's choice.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.MessageModel;

import java.util.List;

public class MessageAdapter extends SimpleBaseAdapter<MessageModel> {
    public MessageAdapter(Context context, List<MessageModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_record_message;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView avatar_img = (ImageView) holder.getView(R.id.avatar_img);
        TextView nickname_txt = (TextView) holder.getView(R.id.nickname_txt);
        TextView time_txt = (TextView) holder.getView(R.id.time_txt);
        TextView desc_txt = (TextView) holder.getView(R.id.desc_txt);
        TextView content_txt = (TextView) holder.getView(R.id.content_txt);
        ImageView thumb_img = (ImageView) holder.getView(R.id.thumb_img);
        ImageView zan_img = (ImageView) holder.getView(R.id.zan_img);
        MessageModel model = data.get(position);
        Glide.with(context).load(model.avatar).into(avatar_img);
        nickname_txt.setText(model.nickname);
        time_txt.setText(model.dated);
        // An empty thumb string shows the text description in place of an image. INVISIBLE rather
        // than GONE keeps the hidden view's space, so the row's layout does not shift between the
        // two cases.
        if("".equals(model.thumb)){
            desc_txt.setText(model.desc);
            desc_txt.setVisibility(View.VISIBLE);
            thumb_img.setVisibility(View.INVISIBLE);
        }else{
            Glide.with(context).load(model.thumb).into(thumb_img);
            desc_txt.setVisibility(View.INVISIBLE);
            thumb_img.setVisibility(View.VISIBLE);
        }
        // Type "1" shows the content text and removes zan_img with GONE, and type "2" does the
        // reverse. Any other type changes neither view, so both keep whatever a recycled row last
        // set.
        if("1".equals(model.type)){
            content_txt.setText(model.content);
            zan_img.setVisibility(View.GONE);
            content_txt.setVisibility(View.VISIBLE);
        }else if("2".equals(model.type)){
            zan_img.setVisibility(View.VISIBLE);
            content_txt.setVisibility(View.GONE);
        }
        return convertView;
    }
}
