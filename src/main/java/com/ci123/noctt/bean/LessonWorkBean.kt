/*
 * Models a response with ret, err_msg and err_type strings and data holding class_id, mid and an
 * ArrayList of LessonWorkModel.
 */
package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.LessonWorkModel

import java.util.ArrayList

data class LessonWorkBean(var ret: String, var err_msg: String, var err_type: String, var data: LessonWorkData) {
    data class LessonWorkData(var class_id: String, var mid: String, var lists: ArrayList<LessonWorkModel>)
}
