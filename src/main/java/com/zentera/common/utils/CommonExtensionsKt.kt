/*
 * Small Kotlin extensions for Android views, URLs, JSON and lists. They parse nullable strings to
 * booleans, collapse or restore RecyclerView rows, append encoded query parameters, read
 * JSONObject fields with fallback defaults, append to ArrayLists without duplicates, and reach a
 * TabLayout tab's view through its first child.
 */
package com.zentera.common.utils

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import views.ViewGroupUtils
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Null gives false; parseBoolean ignores case, so "TRUE" gives true and "yes" gives false.
 */
fun String?.toBooleanNullable(): Boolean = if (this != null)  java.lang.Boolean.parseBoolean(this) else false
fun RecyclerView.ViewHolder.itemVisible(itemView: View, isVisible: Boolean){
    if (isVisible){
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        itemView.visibility = View.VISIBLE
    }else{
        // Zero size together with GONE stops a hidden row from leaving a gap, and showing it again
        // must reset the params.
        itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        itemView.visibility = View.GONE
    }
}
fun RecyclerView.ViewHolder.itemVisible(itemView: View, isVisible: Boolean, width:Int, height:Int){
    if (isVisible){
        itemView.layoutParams = RecyclerView.LayoutParams(width, height)
        itemView.visibility = View.VISIBLE
    }else{
        itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        itemView.visibility = View.GONE
    }
}

/**
 * The separator depends on whether any '?' is present, e.g. "a?x=1".addParam("k", "v b") gives
 * "a?x=1&k=v+b"; only the value is encoded.
 */
fun String.addParam(key:String,value:String):String{
    return if(this.contains("?")){
        this + "&" + key + "=" + URLEncoder.encode(value)
    }else{
        this + "?" + key + "=" + URLEncoder.encode(value)
    }
}

/**
 * A missing key gives ""; any present value, nested objects included, comes back through toString.
 */
fun JSONObject.getValue(key:String): String{
    return if(this.has(key)){
        this.get(key).toString()
    }else{
        ""
    }
}

/**
 * A missing key gives 0; getInt throws JSONException when a present value cannot be read as an
 * int.
 */
fun JSONObject.getIntValue(key:String): Int{
    return if(this.has(key)){
        this.getInt(key)
    }else{
        0
    }
}

/**
 * Mutates and returns the receiver; duplicates already inside it are kept.
 */
fun <T>ArrayList<T>.addAllUnique(list:ArrayList<T>): ArrayList<T>{
    list.forEach {
        if (!this.contains(it)){
            this.add(it)
        }
    }
    return this
}

fun <T>ArrayList<T>.addUnique(t:T): ArrayList<T>{
    if (!this.contains(t)){
        this.add(t)
    }
    return this
}
fun TabLayout.getTabView(index: Int): View{
    // Assumes the TabLayout's first child is the tab strip; the cast throws if it is not a
    // ViewGroup.
    val tabStrip = ViewGroupUtils.getChildAt(this, 0) as ViewGroup
    return ViewGroupUtils.getChildAt(tabStrip, index)
}
