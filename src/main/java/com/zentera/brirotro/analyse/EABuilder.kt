package com.zentera.brirotro.analyse

import android.content.Context
import android.text.TextUtils
import com.zentera.brirotro.framework.BaseActivity
import java.net.URLEncoder
import java.util.Properties

/**
 * Collects event properties in a Properties table; the "name" entry is the event name, the rest
 * are sent as parameters.
 */
class EABuilder(val context: Context) {

    private val prop = Properties()

    companion object {

        /**
         * 处理策略
         *  1: TTA
         *  2: MTJ
         */
        private const val DEFAULT = 1
        // Strategy bit flags; submit only tests the TTA bit, so eaType 3 still tracks.
        private const val MTJ = 2
        private const val TTA = 1

        const val TAB_NAME = "tabName"
    }

    fun addName(name: String?): EABuilder {
        if (!TextUtils.isEmpty(name)) {
            prop.put("name", name)
        }
        return this
    }

    fun addRefer(refer: String?): EABuilder {
        if (!TextUtils.isEmpty(refer)) {
            prop.put("referer", refer)
        }
        return this
    }

    fun addDuration(duration: Long): EABuilder {
        // Overrides any name already set.
        prop.put("name", "timer_page")
        prop.put("duration", duration)
        return this
    }

    fun add(key: String?, value: Any?): EABuilder {
        // Properties is a Hashtable, which rejects null keys and values.
        if (!TextUtils.isEmpty(key) && value != null) {
            prop.put(key, value)
        }
        return this
    }

    fun addTabName(tabName: String?): EABuilder {
        if (!TextUtils.isEmpty(tabName)) {
            prop.put(TAB_NAME, tabName)
        }
        return this
    }

    fun showPage(): EABuilder {
        prop.put("name", "show_page")
        return this
    }

    fun submit(): EABuilder {
        submit(DEFAULT)
        return this
    }

    fun submit(eaType: Int) {
        // An explicit source wins; otherwise the tab name is moved into source, otherwise the page
        // name of a BaseActivity is used.
        if (prop.get("source") == null) {
            if (prop.get(TAB_NAME) == null) {
                if (context is BaseActivity) {
                    prop.put("source", context.pageName)
                }
            } else {
                prop.put("source", prop.get(TAB_NAME))
                prop.remove(TAB_NAME)
            }
        }
        // With no name set, this gives the string "null".
        val eventName = prop.get("name").toString()
        // Works on a copy, so the builder keeps its name.
        val params = prop.clone() as Properties
        params.remove("name")

        if (eaType and TTA == TTA) {
            TTAUtils.trackWithProperties(eventName, params)
        }
    }

    fun getRefer(): String {
        val sb = StringBuffer()
        if (prop.get("source") != null) {
            sb.append(prop.get("source"))
        } else {
            if (prop.get(TAB_NAME) != null) {
                sb.append(prop.get(TAB_NAME))
            } else {
                if (context is BaseActivity) {
                    sb.append(context.pageName)
                } else {
                    return ""
                }
            }
        }
        // Result looks like "home/@show_page?id=7"; parameters follow Hashtable order, not
        // insertion order.
        sb.append("/" + "@" + prop.get("name") + "?")
        for (column in prop.entries) {
            if (column.key != "name"
                    && column.key != "referer"
                    && column.key != "source"
                    && column.key != TAB_NAME
                    && !column.key.toString().startsWith("_")
                    && !TextUtils.isEmpty(column.value.toString())) {
                sb.append("${column.key}=" + URLEncoder.encode(column.value.toString()) + "&")
            }
        }
        // Drops the final "&", or the "?" when no parameter was added.
        sb.deleteCharAt(sb.lastIndex)
        return sb.toString()
    }

}
