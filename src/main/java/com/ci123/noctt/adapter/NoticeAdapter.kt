/*
 * Shows notices in a RecyclerView, with each row filling a title, a time and a content text from
 * one NoticeModel.
 */
package com.ci123.noctt.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ci123.noctt.R
import com.ci123.noctt.bean.model.NoticeModel

class NoticeAdapter(private var noticeList: List<NoticeModel>) : RecyclerView.Adapter<NoticeAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.title.text = noticeList[position].title
        holder.time.text = noticeList[position].addtime
        holder.content.text = noticeList[position].cont
    }

    override fun getItemCount(): Int = noticeList.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder? {
        // Rows are inflated from item_notice against the parent without attaching, because
        // RecyclerView attaches them itself.
        val v: View = LayoutInflater.from(parent!!.context).inflate(R.layout.item_notice, parent, false)
        return ViewHolder(v)
    }

    /**
     * The three TextViews are found once when the holder is built, so binding only has to set
     * text.
     */
    class ViewHolder(var mItemView: View?) : RecyclerView.ViewHolder(mItemView) {

        var title: TextView = mItemView!!.findViewById(R.id.notice_title) as TextView
        var time: TextView = mItemView!!.findViewById(R.id.notice_time) as TextView
        var content: TextView = mItemView!!.findViewById(R.id.notice_content) as TextView
    }

}
