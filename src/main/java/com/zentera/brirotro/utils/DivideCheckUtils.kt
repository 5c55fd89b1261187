package com.zentera.brirotro.utils

import android.content.Context
import android.os.Environment
import java.io.File

class DivideCheckUtils {

    companion object {

        // False when the app runs in a cloned/dual-app container: a writable docker data dir exists,
        // or the files dir is not at one of the standard paths.
        /**
         * The startup check under the name it is called by.
         */
        fun checkDivide(context: Context) = isSelf(context)

        fun isSelf(context: Context): Boolean {
            // Picks which package's docker data directory to probe: the meipu build's or this
            // app's own.
            if (ModuleBridge.meipuPackageName == context.packageName) {
                val file = File(Environment.getExternalStorageDirectory().toString() + "/docker/Android/data/com.renvozo.meipu")
                if (file.exists()) {
                    // An existing docker directory counts as genuine only when it is not writable
                    // by this process.
                    return !file.canWrite()
                } else {
                    val filesDir = context.filesDir.toString()
                    // Genuine only when the files dir equals one of the two standard
                    // internal-storage paths for this package.
                    return !(filesDir != "/data/data/" + context.packageName + "/files"
                            && filesDir != "/data/user/0/" + context.packageName + "/files")
                }
            } else {
                val file = File(Environment.getExternalStorageDirectory().toString() + "/docker/Android/data/com.zentera.brirotro")
                if (file.exists()) {
                    return !file.canWrite()
                } else {
                    val filesDir = context.filesDir.toString()
                    return !(filesDir != "/data/data/" + context.packageName + "/files"
                            && filesDir != "/data/user/0/" + context.packageName + "/files")
                }
            }
        }

    }
}
