/*
 * Turns month-day strings such as 3月5日 into Calendars in the current year and describes them
 * relative to today. Every method goes through getDate, so each call reparses the string and
 * throws ParseException on text that does not match. Labels are chosen by whole-day distance
 * first, then by week-of-year distance, then fall back to a weekday or MM-dd.
 */
package com.ci123.noctt.util

import android.text.format.DateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    fun isToday(dateString: String): Boolean {
        val date = getDate(dateString)

        return DateUtils.isToday(date.timeInMillis)
    }

    fun WeekInYearOffset(dateString: String): Int {
        val date = getDate(dateString)
        val now = Calendar.getInstance()

        return date.get(Calendar.WEEK_OF_YEAR) - now.get(Calendar.WEEK_OF_YEAR)
    }

    fun dateOffset(dateString: String): Long {
        val c = getDate(dateString)
        // Adding the raw zone offset before dividing by a day's milliseconds turns both instants
        // into local day numbers, so 23:00 yesterday and 01:00 today differ by 1. Daylight saving
        // is not part of the raw offset.
        val date = (c.timeInMillis + c.timeZone.rawOffset) / (1000 * 60 * 60 * 24)
        val now = (Calendar.getInstance().timeInMillis + c.timeZone.rawOffset) / (1000 * 60 * 60 * 24)

        return date - now
    }

    fun getDayInstro(dateString: String, mustInstro: Boolean = false): String {

        val dateOffset = dateOffset(dateString)

        return if (dateOffset == -2L) {
            "前天"
        } else if (dateOffset == -1L) {
            "昨天"
        } else if (dateOffset == 0L) {
            "今天"
        } else if (dateOffset == 1L) {
            "明天"
        } else if (dateOffset == 2L) {
            "后天"
        } else {
            val ans = getWeekDate(dateString)

            // Reached for dates three or more days away; beyond one week the result is MM-dd only
            // when mustInstro is set.
            when (WeekInYearOffset(dateString)) {
                -1 -> "上周$ans"
                0 -> "本周$ans"
                1 -> "下周$ans"
                else -> if (mustInstro) getDateSplitBy_(dateString) else "星期" + ans
            }
        }
    }

    fun getDayDetailInstro(dateString: String): String {
        val date = getDate(dateString)

        // Unlike getDayInstro, only today gets its own word; nearby days fall through to the
        // week-based label.
        if (DateUtils.isToday(date.timeInMillis)) {
            return "今天"
        } else {
            val ans = getWeekDate(dateString)

            return when (WeekInYearOffset(dateString)) {
                -1 -> "上周$ans"
                0 -> "本周$ans"
                1 -> "下周$ans"
                else -> "星期" + ans
            }
        }
    }

    fun getDate(dateString: String): Calendar {
        // The current year is prefixed because the input carries only month and day; the parsed
        // Calendar is at midnight.
        val temp = Calendar.getInstance().get(Calendar.YEAR).toString() + dateString
        val simpleformatter = SimpleDateFormat("yyyyM月d日", Locale.CHINA)
        val date: Date

        date = simpleformatter.parse(temp)

        val c = Calendar.getInstance()
        c.time = date

        return c
    }

    fun getDateSplitBy_(dateString: String): String {
        val date = getDate(dateString)
        val ansformatter = SimpleDateFormat("MM-dd")
        val s = ansformatter.format(date.time)
        return s
    }

    fun getWeekDate(dateString: String): String {
        val c = getDate(dateString)
        val ans = c.get(Calendar.DAY_OF_WEEK)

        val chineseString = "日一二三四五六"
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so ans - 1 indexes the seven
        // characters from the first.
        return chineseString[ans - 1].toString()
    }

}
