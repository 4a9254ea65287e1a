/*
 * Binds reply rows: author, date, content and floor go into text views, and an optional quoted
 * reply is shown inside the row. Tapping the reply control posts a QuoteReplyModel on the default
 * EventBus under the "circle_quote_reply" tag, so a subscriber can start a quoted reply. Rows with
 * an empty reply_id lose the reply control, its separator and the floor label.
 */
package com.ci123.noctt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.CirCleReplyModel;
import com.ci123.noctt.bean.model.QuoteReplyModel;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CircleReplyAdapter extends SimpleBaseAdapter<CirCleReplyModel> {
    public CircleReplyAdapter(Context context, List<CirCleReplyModel> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_reply;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView name_txt = holder.getView(R.id.name_txt);
        TextView date_txt = holder.getView(R.id.date_txt);
        TextView floor_txt = holder.getView(R.id.floor_txt);
        TextView reply_txt = holder.getView(R.id.reply_txt);
        TextView content_txt = holder.getView(R.id.content_txt);
        RelativeLayout quote_reply_layout = holder.getView(R.id.quote_reply_layout);
        TextView quote_reply_title_txt = holder.getView(R.id.quote_reply_title_txt);
        TextView quote_reply_content_txt = holder.getView(R.id.quote_reply_content_txt);
        View separate2_view = holder.getView(R.id.separate2_view);

        CirCleReplyModel reply = data.get(position);
        name_txt.setText(reply.nickname);
        date_txt.setText(reply.created);
        content_txt.setText(reply.content);
        // increply and its has field are read without a null check, so every reply must carry
        // them. "1" shows the quoted author and content; any other value hides the block.
        if (reply.increply.has.equals("1")) {
            quote_reply_layout.setVisibility(View.VISIBLE);
            quote_reply_title_txt.setText(reply.increply.reply_author);
            quote_reply_content_txt.setText(reply.increply.reply_content);
        } else {
            quote_reply_layout.setVisibility(View.GONE);
        }

        floor_txt.setText(reply.floor);

        // A new listener is set on each bind, so the captured reply and position match the row now
        // shown, not the one the recycled view held before.
        reply_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteReplyModel quoteReply = new QuoteReplyModel();
                quoteReply.nickName = reply.nickname;
                quoteReply.targetId = reply.reply_id;
                quoteReply.replyFloor = reply.floor;
                // The content is trimmed at tap time, so it must not be null when the control is
                // pressed.
                quoteReply.replyContent = reply.content.trim();
                quoteReply.index = position;
                EventBus.getDefault().post(quoteReply, "circle_quote_reply");
            }
        });

        // "".equals tolerates null: a null reply_id falls into the else branch and keeps the
        // controls visible.
        if ("".equals(reply.reply_id)) {
            reply_txt.setVisibility(View.GONE);
            separate2_view.setVisibility(View.GONE);
            floor_txt.setVisibility(View.GONE);
        } else {
            reply_txt.setVisibility(View.VISIBLE);
            separate2_view.setVisibility(View.VISIBLE);
            floor_txt.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
