/*
 * Formats a count as a short string with at most one decimal.
 */
package com.zentera.brirotro.utils

import java.text.DecimalFormat

class NumberUtils {

    companion object {

        // Plain number up to 1000, "k" up to 10000, otherwise "w" (ten thousands).
        fun likeNum(num: Int): String {
            val stringBuffer = StringBuffer()
            val df = DecimalFormat("0.#")

            if (num in 0..1000) {
                stringBuffer.append(num)
            } else if (num in 1001..10000) {
                // For example 1500 gives 1.5 and so "1.5k", and 10000 gives "10k".
                stringBuffer.append(df.format(num.div(1000.0f))).append("k")
            } else {
                // 25000 gives "2.5w"; negative numbers also land here.
                stringBuffer.append(df.format(num.div(10000.0f))).append("w")
            }

            return stringBuffer.toString()
        }

    }
}
