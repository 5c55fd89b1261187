/*
 * Detects MIUI and reads its version from system properties, which it gets by running the getprop
 * shell command; getSystemProperty feeds both isMiUI and getMiUIVersion.
 */
package com.zentera.common.utils

import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class RomUtils {
    companion object {
        fun isMiUI(): Boolean {
            return !TextUtils.isEmpty(
                getSystemProperty(
                    ""
                )
            )
        }

        /**
         * Returns -1 when the property is absent or the text after its first character is not an
         * integer; for example, a value like V10 parses as 10.
         */
        fun getMiUIVersion(): Int {
            var miuiVer =
                -1
            var miuiVerStr =
                getSystemProperty(
                    ""
                )
            if (miuiVerStr != null) {
                try {
                    miuiVerStr =
                        miuiVerStr.substring(1)
                    miuiVer = Integer.parseInt(miuiVerStr)
                } catch (e: Exception) {
                    e.stackTrace
                }
            }
            return miuiVer
        }


        /**
         * Starts a getprop process and returns only the first line of its output, or null when
         * starting or reading fails with an IOException; the finally block closes the reader on
         * every path.
         */
        fun getSystemProperty(propName: String): String? {
            var line: String
            var input: BufferedReader? = null
            try {
                val p = Runtime.getRuntime().exec("getprop $propName")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                line = input.readLine()
                input.close()
            } catch (ex: IOException) {
                return null
            } finally {
                if (input != null) {
                    try {
                        input.close()
                    } catch (e: IOException) {
                    }

                }
            }
            return line
        }
    }
}
