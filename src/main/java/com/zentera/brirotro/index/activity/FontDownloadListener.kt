package com.zentera.brirotro.index.activity

import app.download.StringDownloadListener
import app.storage.AppContextHolder
import java.io.File

/**
 * Saves the font the home screen downloads (AppConfig.fontUrl) where FontUtils loads its medium
 * typeface from: filesDir/font/NotoSans_Medium.otf.
 */
class FontDownloadListener : StringDownloadListener {
    override fun onSuccess(content: String) {
        val file = File(AppContextHolder.getContext().filesDir, "font/NotoSans_Medium.otf")
        file.parentFile?.mkdirs()
        file.writeBytes(content.toByteArray(Charsets.ISO_8859_1))
    }

    override fun onFailure(message: String?) {
    }
}
