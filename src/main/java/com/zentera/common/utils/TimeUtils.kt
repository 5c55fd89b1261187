/*
 * Formats epoch milliseconds as a yyyy-MM-dd date and truncates a time to midnight in the device's
 * default time zone, with a seconds variant built on the milliseconds one.
 */
package com.zentera.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar

class TimeUtils {

    companion object {
        /**
         * 24*60*60*1000 = 86,400,000, which fits in Int.
         */
        const val DAY_MILLIS = 24 * 60 * 60 * 1000
        const val DAY_SECOND = 24 * 60 * 60

        /**
         * 给定一个毫秒数，得到该毫秒数对应的yyyy-MM-dd格式字符串日期
         */
        fun formatYMD(millis: Long): String {
            return SimpleDateFormat("yyyy-MM-dd").format(millis)
        }

        /**
         * 根据当前毫秒数，将时分秒清零
         * @param millis 时间
         * @return 时分秒清零的long型毫秒数
         */
        fun resetZero(millis: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millis
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        /**
         * 根据当前秒数，将时分秒清零
         * @param second 时间
         * @return 时分秒清零的long秒数
         */
        fun resetZeroSecond(second: Long): Long {
            // Seconds are scaled to milliseconds and back, and midnight is a whole second, so
            // 90061 seconds (1 day 1h 1m 1s) returns 86400 in UTC.
            return resetZero(second * 1000) / 1000
        }
    }
}
