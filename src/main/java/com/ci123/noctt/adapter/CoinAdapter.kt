/*
 * RecyclerView adapter for coin records. Each row shows type_title, addtime, and coin_num with a
 * sign chosen by the get field. onCreateViewHolder inflates item_coin, and the ViewHolder finds
 * the three TextViews once, so binding only sets text.
 */
package com.ci123.noctt.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ci123.noctt.R
import com.ci123.noctt.bean.model.CoinModel

class CoinAdapter (private var coinList:List<CoinModel>): RecyclerView.Adapter<CoinAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        // Throws NullPointerException on a null holder before any field is touched.
        holder ?: throw NullPointerException()
        //设置视图
        holder.title.setText(coinList[position].type_title)
        holder.time.setText(coinList[position].addtime)
        // Only a get of exactly "0" shows a minus; any other value, including null, shows a plus.
        // For example, coin_num "20" with get "1" shows "+20".
        if ("0".equals(coinList[position].get)) {
            //减去了金币
            holder.count.setText("-" + coinList[position].coin_num)
        } else {
            //增加了金币
            holder.count.setText("+" + coinList[position].coin_num)
        }

    }

    override fun getItemCount(): Int {
        return coinList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder? {
        parent ?: throw NullPointerException()
        // Passing parent with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView adds the view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_coin, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder : RecyclerView.ViewHolder {
        var mItemView: View? = null
        var count: TextView
        var title: TextView
        var time: TextView


        constructor(itemView: View?):super(itemView){
            mItemView = itemView
            // Each TextView is looked up once here, so binding does no findViewById.
            title = (mItemView ?: throw NullPointerException()).findViewById(R.id.detail_title) as TextView
            time = (mItemView ?: throw NullPointerException()).findViewById(R.id.detail_time) as TextView
            count = (mItemView ?: throw NullPointerException()).findViewById(R.id.detail_count) as TextView

        }
    }
}
