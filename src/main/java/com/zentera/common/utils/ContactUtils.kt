package com.zentera.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.support.v4.content.ContextCompat
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.storage.SPUtils
import app.storage.SignUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.GlobalConfigHolder

/**
 * Sends the phone's contacts (name and number) to the server, which the free-deposit credit line
 * counts, once the user has allowed reading them. A list is sent again only when it changed since
 * the last one the server took (its digest is kept as "contactVersion", which a new login clears).
 */
object ContactUtils {
    /**
     * Sends the contacts if reading them is allowed already; asks nothing.
     */
    @JvmStatic
    fun addContact(context: Context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            uploadContacts(context)
        }
    }

    @JvmStatic
    fun uploadContacts(context: Context) {
        val appContext = context.applicationContext
        GlobalConfigHolder.getExecutor().execute {
            val contacts = try {
                read(appContext)
            } catch (e: SecurityException) {
                return@execute
            }
            val data = Gson().toJson(mapOf("contacts" to contacts))
            val version = SignUtils.sign(data)
            if (version == SPUtils.getStringOrNull("contactVersion")) return@execute
            val call = RetrofitBuildUtils.getRetrofit(appContext).create(ApiService::class.java).uploadContacts(data)
            RequestUtils.request(appContext, call, object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (response?.code == 0) SPUtils.putString("contactVersion", version)
                }
            })
        }
    }

    private fun read(context: Context): List<Map<String, String>> {
        val contacts = ArrayList<Map<String, String>>()
        val phone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val columns = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        context.contentResolver.query(phone, columns, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val number = cursor.getString(1) ?: continue
                contacts.add(mapOf("name" to (cursor.getString(0) ?: ""), "mobile" to number.replace(" ", "")))
            }
        }
        return contacts
    }
}
