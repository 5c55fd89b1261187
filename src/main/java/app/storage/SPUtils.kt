/*
 * Wraps one app-wide SharedPreferences store that init opens once. Every call goes through
 * getPreferences, so init must run first or a RuntimeException is thrown. Typed getters and
 * putters pass straight through. putToArray, getArray and reomveFromArray keep comma-terminated
 * lists such as "a,b,", and other methods append, prepend or delete raw text in a stored string.
 */
package app.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import kotlin.jvm.JvmStatic

/**
 * SharedPreferences 工具类
 */
class SPUtils {
    companion object {
        /**
         * Null until init runs, and shared by every method here.
         */
        private var preferences: SharedPreferences? = null

        private fun getPreferences() = preferences ?: throw RuntimeException("SharedPreferences class not correctly instantiated please call SPUtils.init(key) in the Application class onCreate.")

        /**
         * 真正的 SharedPreferences 初始化
         * @param key SharedPreferences的名字
         */
        @JvmStatic
        fun init(key: String) {
            // Assigns only while the field is null, so the first name given to init wins and later
            // names are ignored.
            preferences ?: let {
                preferences = AppContextHolder.getContext().getSharedPreferences(key, Context.MODE_PRIVATE)
            }
        }

        /**
         * A missing key gives defValue, and SharedPreferences throws ClassCastException when the
         * key holds another type.
         */
        @JvmStatic
        fun getInt(key: String, defValue: Int) = getPreferences().getInt(key, defValue)

        @JvmStatic
        fun getBoolean(key: String, defValue: Boolean) = getPreferences().getBoolean(key, defValue)

        @JvmStatic
        fun getLong(key: String, defValue: Long) = getPreferences().getLong(key, defValue)

        @JvmStatic
        fun getFloat(key: String, defValue: Float) = getPreferences().getFloat(key, defValue)

        @JvmStatic
        fun getString(key: String, defValue: String) = getPreferences().getString(key, defValue)

        /**
         * Returns null when the key is absent.
         */
        @JvmStatic
        fun getString(key: String) = getPreferences().getString(key, null)

        /**
         * The same reads under the names the other screens call them by.
         */
        @JvmStatic
        fun getStringOrNull(key: String) = getString(key)

        /**
         * The getters with a 2 suffix return exactly what the plain ones do.
         */
        @JvmStatic
        fun getString2(key: String, defValue: String) = getString(key, defValue)

        @JvmStatic
        fun getBoolean2(key: String, defValue: Boolean) = getBoolean(key, defValue)

        @JvmStatic
        fun getInt2(key: String, defValue: Int) = getInt(key, defValue)

        @JvmStatic
        fun getLong2(key: String, defValue: Long) = getLong(key, defValue)

        /**
         * "a,b," splits into a, b and an empty piece that subList drops, giving [a, b], and a
         * stored "" gives an empty list. A missing key gives a new empty list. Without the
         * trailing comma, the last real item would be lost.
         */
        @JvmStatic
        fun getArray(key: String) : List<String> {
            val arrayList = ArrayList<String>()

            if (hasStore(key)) {
                val string = getPreferences().getString(key, "")
                val split = string!!.split(",")
                // 末尾的分隔符会产生一个空元素，去掉它
                return split.subList(0, split.size - 1)
            }

            return arrayList
        }

        /**
         * 存数据
         * @param key 键
         * @param value 值
         */
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun putLong(key: String, value: Long) {
            val editor = getPreferences().edit()
            editor.putLong(key, value)
            // apply updates memory at once and writes to disk in the background, as in every put
            // method here.
            editor.apply()
        }

        /**
         * 存数据
         * @param key 键
         * @param value 值
         */
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun putInt(key: String, value: Int) {
            val editor = getPreferences().edit()
            editor.putInt(key, value)
            editor.apply()
        }

        /**
         * 存数据
         * @param key 键
         * @param value 值
         */
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun putFloat(key: String, value: Float) {
            val editor = getPreferences().edit()
            editor.putFloat(key, value)
            editor.apply()
        }

        /**
         * 存数据
         * @param key 键
         * @param value 值
         */
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun putBoolean(key: String, value: Boolean) {
            val editor = getPreferences().edit()
            editor.putBoolean(key, value)
            editor.apply()
        }

        /**
         * 存数据
         * @param key 键
         * @param value 值
         */
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun putString(key: String, value: String) {
            val editor = getPreferences().edit()
            editor.putString(key, value)
            editor.apply()
        }

        /**
         * "a,b," plus c becomes "a,b,c,", "a,b," plus a stays unchanged, and a missing key gets
         * "c,". A value containing a comma reads back as several items.
         */
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun putToArray(key: String, value: String) {
            val editor = getPreferences().edit()
            if (hasStore(key)) {
                val string = getPreferences().getString(key, "")
                val split = string!!.split(",")
                if (!split.contains(value)) {
                    editor.putString(key, string + value + ",")
                }
            } else {
                editor.putString(key, value + ",")
            }
            editor.apply()
        }

        @SuppressLint("CommitPrefEdits")
        fun reomveFromArray(key: String, value: String) {
            val editor = getPreferences().edit()
            if (hasStore(key)) {
                // Only whole items equal to value are dropped; the others keep their order and
                // trailing commas.
                val items = getPreferences().getString(key, "")!!.split(",")
                // For "a,b,a," and a, dropLast removes the empty last piece and filter removes
                // both a items, giving "b,". The text after the last comma is appended unchanged
                // and never compared with value.
                editor.putString(key, items.dropLast(1).filter { it != value }.joinToString("") { "$it," } + items.last())
            }
            editor.apply()
        }

        /**
         * 对数据追加操作
         * @param key 键
         * @param value 值
         */
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun appendString(key: String, value: String) {
            // A missing key counts as "", so the first append stores value alone, and no separator
            // is added.
            val string = getPreferences().getString(key, "")
            val editor = getPreferences().edit()
            editor.putString(key, string!! + value)
            editor.apply()
        }

        /**
         * 在数据前插入操作
         * @param key 键
         * @param value 值
         */
        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun insertFirstString(key: String, value: String) {
            // Works like appendString, but value goes in front of the stored text.
            val string = getPreferences().getString(key, "")
            val editor = getPreferences().edit()
            editor.putString(key, value + string!!)
            editor.apply()
        }

        @JvmStatic
        @SuppressLint("ApplySharedPref")
        fun deleteString(key: String, value: String) {
            // Removes value as plain text, not as a list item: deleting "b," from "ab,b," leaves
            // "a". A missing or empty string writes nothing.
            val originStr = getPreferences().getString(key, null)
            if (TextUtils.isEmpty(originStr).not()) {
                val newStr = originStr!!.replace(value, "")
                val editor = getPreferences().edit()
                editor.putString(key, newStr)
                editor.apply()
            }
        }

        @JvmStatic
        @SuppressLint("CommitPrefEdits")
        fun remove(key: String) {
            // Afterwards hasStore is false for the key and getters return their defaults.
            val editor = getPreferences().edit()
            editor.remove(key)
            editor.apply()
        }

        /**
         * 是否保存过此键
         * @param key 键
         * @return 存在返回 true，反之，false
         */
        @JvmStatic
        fun hasStore(key: String) = getPreferences().contains(key)
    }
}
