package com.zentera.common.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentera.brirotro.order.bean.ProvinceBean

/**
 * Reads JSON files that ship in the app's assets.
 */
object JsonUtils {
    /**
     * The provinces, with their cities and counties, of an address file in the assets.
     */
    @JvmStatic
    fun parseAddressJson(context: Context, fileName: String): ArrayList<ProvinceBean> {
        val json = context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        return Gson().fromJson(json, object : TypeToken<ArrayList<ProvinceBean>>() {}.type)
    }
}
