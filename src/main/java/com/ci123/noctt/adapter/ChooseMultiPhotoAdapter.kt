/*
 * Shows a square-cell photo picker grid. Position 0 is a camera tile, and position n shows data[n
 * - 1]. Each photo cell shows a checked or unchecked mark from its isSelected flag. A tap flips
 * the flag and posts the model on the EventBus as "drop_single" or "choose_single". A new pick is
 * refused with a toast once selected reaches limit.
 */
package com.ci123.noctt.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.ci123.noctt.R
import com.ci123.noctt.bean.model.PhotoInfoModel
import com.ci123.noctt.constant.MConstant
import com.ci123.noctt.util.DensityUtils
import com.ci123.noctt.util.ToastUtils

import org.simple.eventbus.EventBus

class ChooseMultiPhotoAdapter(context: Context, data: ArrayList<PhotoInfoModel>, private var limit: Int) : BaseAdapter() {
    /**
     * Count of chosen photos, compared with limit on each tap. It is not changed in this class, so
     * the limit check depends on whoever updates it.
     */
    var selected: Int = 0
    private val TAG: String = "choose_photo_adapter"
    private lateinit var inflater: LayoutInflater
    private var width: Int = 0
    private var params: AbsListView.LayoutParams

    protected var context: Context = context
    protected var data: ArrayList<PhotoInfoModel> = data

    init {
        inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The cell side is a third of the screen width after 4dp is taken off. For example, with
        // 1080px and 12px for 4dp, each cell is (1080 - 12) / 3 = 356px.
        width = (MConstant.SCREEN_WIDTH - DensityUtils.dip2px(this.context, 4f)) / 3
        params = AbsListView.LayoutParams(width, width)
    }

    override fun getCount(): Int {
        // The extra cell is the camera tile at position 0.
        return data.size + 1
    }

    override fun getItem(position: Int): Any? {
        // The camera tile has no model, so it returns null.
        if (position == 0) {
            return null
        } else {
            return data.get(position - 1)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var v: View? = view
        if (position == 0) {
            // The camera cell is inflated fresh on each call, and any recycled view passed in is
            // dropped.
            v = View.inflate(context, R.layout.item_choose_photo_camera, null)
        } else {
            var holder: ViewHolder?
            if (v == null) {
                v = View.inflate(context, R.layout.item_choose_photo, null)
                holder = ViewHolder(v ?: throw NullPointerException())
                v?.setTag(holder)
            } else {
                // A recycled camera view carries no tag. When the tag is null, a new photo cell is
                // inflated instead of reusing that view.
                holder = v.tag as ViewHolder?
                if (holder == null) {
                    v = View.inflate(context, R.layout.item_choose_photo, null)
                    holder = ViewHolder(v)
                }
            }
            val grid_img: ImageView = holder.getView<ImageView>(R.id.grid_img)
            val select_img: ImageView = holder.getView<ImageView>(R.id.select_img)
            val grid_layout: View = holder.getView<View>(R.id.grid_layout)

            val item = data.get(position - 1)
            if (item.isSelected) {
                select_img.setImageResource(R.mipmap.ic_checked)
            } else {
                select_img.setImageResource(R.mipmap.ic_uncheck)
            }
            Glide.with(context).load(item.imagePath).into(grid_img)

            // The listener is replaced on every bind and captures this cell's item. The grid is
            // not redrawn here, so the check icon changes only when the cell is next bound.
            grid_layout.setOnClickListener { it ->
                    if (item.isSelected) {
                        item.isSelected = !item.isSelected
                        EventBus.getDefault().post(item, "drop_single")
                    } else {
                        // Deselecting always goes through; only a new pick is checked against
                        // limit.
                        if (selected < limit) {
                            item.isSelected = !item.isSelected
                            EventBus.getDefault().post(item, "choose_single")
                        } else {
                            ToastUtils.showShort("已经选了${selected}张~\\(≧▽≦)/~啦啦啦~")
                        }
                    }

            }
        }
        // The same square params are applied to camera and photo cells.
        v?.setLayoutParams(params)
        return v ?: throw NullPointerException()
    }

    inner class ViewHolder(private val convertView: View) {
        private val views = SparseArray<View>()
        fun <T : View> getView(resId: Int): T {
            var v = views.get(resId)
            if (v == null) {
                v = convertView.findViewById(resId)
                views.put(resId, v)
            }
            return v as T
        }
    }
}
