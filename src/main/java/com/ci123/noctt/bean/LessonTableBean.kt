/*
 * Models a response with ret, err_msg and err_type strings and data whose lists field holds
 * LessonTableModel entries.
 */
package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.LessonTableModel

import java.util.ArrayList

data class LessonTableBean(var ret: String, var err_msg: String, var err_type: String, var data: LessonTableData) {
    data class LessonTableData(var lists: ArrayList<LessonTableModel>)
}
