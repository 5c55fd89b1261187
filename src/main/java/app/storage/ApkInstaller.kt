package app.storage

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File

/**
 * Hands work to the system's apps: the installer for a downloaded APK, the dialer, the messages
 * app, and the photo gallery.
 */
object ApkInstaller {
    /**
     * Opens the installer for the APK at path, shared through the app's FileProvider (authority).
     */
    @JvmStatic
    fun installApk(context: Context, path: String, authority: String) {
        val uri = FileProvider.getUriForFile(context, authority, File(path))
        val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    @JvmStatic
    fun callPhone(context: Context, phone: String) {
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Opens the messages app with the numbers (separated by ",") and the text filled in.
     */
    @JvmStatic
    fun sendSms(context: Context, phoneNums: String, content: String) {
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNums.replace(",", ";"))).putExtra("sms_body", content))
    }

    /**
     * Copies the picture at path into the gallery; returns its gallery uri, or null.
     */
    @JvmStatic
    fun saveToAlbum(context: Context, path: String): Uri? {
        val file = File(path)
        if (!file.exists()) return null
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        return uri
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }
}
