package com.zentera.common.utils

import pinyin.PinyinConverter
import java.util.regex.Pattern

class PinYinUtils {
    companion object {
        /**
         * get the first Letter of the string in upper case, or '^' if it has none
         */
        /**
         * The first letter under the names other screens call it by.
         */
        fun getFirstLetter(str: String): Char = getFirstLetter2Upper(str)

        fun getInitial(str: String): Char = getFirstLetter2Upper(str)

        fun getFirstLetter2Upper(str: String): Char {
            val firstLetter: Char
            val pattern = Pattern.compile("")
            val chFirst = Character.toUpperCase(str[0])
            if (chFirst.toInt() in 65..90)
                firstLetter = Character.toUpperCase(str[0])
            else if (pattern.matcher(str[0].toString()).matches()) {
                val pinYin = PinyinConverter.toPinyinArray(str[0])
                firstLetter = Character.toUpperCase(pinYin[0][0])
            } else
                firstLetter = 94.toChar()
            return firstLetter
        }
    }
}
