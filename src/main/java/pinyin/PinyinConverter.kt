package pinyin

import net.sourceforge.pinyin4j.PinyinHelper

/**
 * The pinyin readings of a Chinese character (with tone digits, e.g. "zhong1"), from pinyin4j;
 * empty for any other character.
 */
object PinyinConverter {
    @JvmStatic
    fun toPinyinArray(c: Char): Array<String> = PinyinHelper.toHanyuPinyinStringArray(c) ?: emptyArray()
}
