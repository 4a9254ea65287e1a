/*
 * Models a response with ret, err_msg and err_type strings and a data object wrapping one
 * LessonStatisticsModel under consume.
 */
package com.ci123.noctt.bean

import com.ci123.noctt.bean.model.LessonStatisticsModel

data class LessonStatisticsBean(var ret: String, var err_msg: String, var err_type: String, var data: LessonStatisticsData) {
    data class LessonStatisticsData(var consume: LessonStatisticsModel)
}
