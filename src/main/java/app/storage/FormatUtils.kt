package app.storage

import kotlin.jvm.JvmStatic

class FormatUtils {
    companion object {
        @JvmStatic
        fun formatCountdown(countdownTime: Int) : String {
            // countdownTime is in seconds; for example 90061 gives 25 hours, which shows as
            // "1天01:01:01".
            val hours = countdownTime / 3600
            val d = hours / 24
            val h = hours % 24
            val m = countdownTime / 60 % 60
            val s = countdownTime % 60

            val buffer = StringBuffer().apply {
                // The day prefix appears only from 24 hours up, and the hour field then keeps just
                // the remainder of 24.
                if (0 < d) {
                    append("${d}天")
                }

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
