/*
 * Uses the item_lesson_comment layout for PhotoInfoModel items but binds nothing to it. It returns
 * convertView unchanged, or throws NullPointerException when convertView is null.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.view.View

import com.ci123.noctt.R
import com.ci123.noctt.bean.model.PhotoInfoModel

class ChooseMultiAdapter(context: Context, data: List<PhotoInfoModel>): SimpleBaseAdapter<PhotoInfoModel>(context, data) {
    override fun getItemResource(): Int {
        return R.layout.item_lesson_comment
    }

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder): View {
        val model = data.get(position)

        return convertView ?: throw NullPointerException()
    }

}
