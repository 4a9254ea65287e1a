package com.ci123.noctt.util;

import java.util.Date;

public class MyDateUtils {
    /**
     * @return -1表示endDay早于startDay，否则返回两者相差的天数加1（同一天为1）
     */
    public static long calcDayDifference(Date sDay, Date eDay) {
        long diff = eDay.getTime() - sDay.getTime();
        if (diff < 0) {
            return -1;
        } else {
            // Partial days are dropped before adding 1. Dates 23 hours apart give 0 + 1 = 1, and
            // 25 hours apart give 2.
            return diff / (24 * 60 * 60 * 1000) + 1;
        }
    }

    /**
     * @param d
     * @return if d is later than the current time,return true,else return false.
     */
    public static boolean isAfterToday(Date d) {

        return d.getTime() - new Date().getTime() > 0 ? true : false;
    }

    public static boolean isBeforeToday(Date d) {

        // Compares against the current instant, not midnight. Exactly now counts as before.
        return d.getTime() - new Date().getTime() <= 0 ? true : false;
    }
}
