/*
 * Turns money amounts, nullable texts and millisecond times into display strings through overloads
 * of format in a companion object, which Java reaches as static methods. The other functions
 * mostly forward to those overloads unchanged. formatTime(Long) shows minutes without carrying
 * them into hours, e.g. 3725000 ms gives "62:05", and formatCountdown builds its string itself.
 */
package app.storage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

class FormatUtils {
    companion object {
        /**
         * Amounts of money with two decimals, e.g. 12.5 gives "12.50".
         */
        @JvmStatic
        fun format(amount: Number): String = String.format(Locale.US, "%.2f", amount.toDouble())

        /**
         * Aliases of format(Number). Locale.US keeps a dot as the decimal separator on every
         * device, e.g. 3 gives "3.00".
         */
        @JvmStatic
        fun formatAmount(amount: Number): String = format(amount)

        @JvmStatic
        fun formatMoney(amount: Number): String = format(amount)

        @JvmStatic
        fun formatPrice(amount: Number): String = format(amount)

        /**
         * Order numbers and other plain texts are shown as they are; null shows as "".
         */
        @JvmStatic
        fun format(text: String?): String = text ?: ""

        @JvmStatic
        fun formatText(text: String?): String = format(text)

        /**
         * A null order id reaches format(String?) and comes back as an empty string.
         */
        @JvmStatic
        fun formatOrderId(orderId: String?): String = format(text = orderId)

        /**
         * A time in milliseconds in the given pattern, in the default time zone.
         */
        @JvmStatic
        fun format(timeMillis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

        /**
         * Like every date overload here, this builds a new SimpleDateFormat in the device locale
         * on each call, and an invalid pattern throws IllegalArgumentException.
         */
        @JvmStatic
        fun formatTime(timeMillis: Long, pattern: String): String = format(timeMillis, pattern)

        @JvmStatic
        fun formatDate(timeMillis: Long, pattern: String): String = format(timeMillis, pattern)

        @JvmStatic
        fun timeCustom(timeMillis: Long, pattern: String): String = format(timeMillis, pattern)

        @JvmStatic
        fun formatDate(timeMillis: Long): String = format(timeMillis, "yyyy-MM-dd HH:mm")

        /**
         * A countdown in milliseconds as minutes and seconds, e.g. 125000 gives "02:05".
         */
        @JvmStatic
        fun formatTime(timeMillis: Long): String = String.format(Locale.US, "%02d:%02d", timeMillis / 60000, timeMillis / 1000 % 60)

        /**
         * Takes seconds and returns an optional day part plus hh:mm:ss: 90061 gives d = 1, h = 1,
         * m = 1, s = 1, so "1天01:01:01". 0 gives "00:00:00" with no day part.
         */
        @JvmStatic
        fun formatCountdown(countdownTime: Int) : String {
            val hours = countdownTime / 3600
            val d = hours / 24
            val h = hours % 24
            val m = countdownTime / 60 % 60
            val s = countdownTime % 60

            val buffer = StringBuffer().apply {
                if (0 < d) {
                    append("${d}天")
                }

                // Each field gets a leading zero for 1 to 9, so for non-negative input every field
                // is two digits wide.
                if (0 == h) {
                    append("00:")
                } else if (1 <= h && 9 >= h) {
                    append("0${h}:")
                } else {
                    append("${h}:")
                }

                if (0 == m) {
                    append("00:")
                } else if (1 <= m && 9 >= m) {
                    append("0${m}:")
                } else {
                    append("${m}:")
                }

                if (0 == s) {
                    append("00")
                } else if (1 <= s && 9 >= s) {
                    append("0${s}")
                } else {
                    append("${s}")
                }
            }

            return buffer.toString()
        }
    }
}
