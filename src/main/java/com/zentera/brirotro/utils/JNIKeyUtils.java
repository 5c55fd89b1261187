/*
 * Loads the native library jni-key once, when the class is first initialized, and exposes static
 * native getters that each return a string from it.
 */
package com.zentera.brirotro.utils;

public class JNIKeyUtils {

    static {
        System.loadLibrary("jni-key");
    }

    public static native String getSignKey();

    public static native String getSSLMD5();

    public static native String getBKSPwd();

    public static native String getMTUserIdSign();

    public static native String getGiftCompleteSign();

    public static native String getGiftCompleteKey();

    public static native String getGiftConfigSign();

    public static native String getGiftConfigKey();

}
