/*
 * Stand-in for the native library "jni-key" behind com.zentera.brirotro.utils.JNIKeyUtils.
 * The real library is outside code that can't be had. This one gives each key from a Java system
 * property that runs and tests set (jnikey.signKey, jnikey.bksPwd, jnikey.mtUserIdSign,
 * jnikey.giftCompleteSign, jnikey.giftCompleteKey, jnikey.giftConfigSign, jnikey.giftConfigKey),
 * or null when it is not set. getSSLMD5 gives a value no digest equals, so the integrity check
 * in SplashActivity.initApp stays in force.
 * Built by tools/build-native.sh with the machine's gcc: target/native/libjni-key.so is a link to
 * the file in target/native/files.
 */
#include "relink.h"
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    relink((void *) JNI_OnLoad, "jni-key");
    return JNI_VERSION_1_6;
}

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, name);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
}

#define KEY(method, name) \
    JNIEXPORT jstring JNICALL Java_com_zentera_brirotro_utils_JNIKeyUtils_##method(JNIEnv *env, jclass cls) { \
        return property(env, name); \
    }

KEY(getSignKey, "jnikey.signKey")
KEY(getBKSPwd, "jnikey.bksPwd")
KEY(getMTUserIdSign, "jnikey.mtUserIdSign")
KEY(getGiftCompleteSign, "jnikey.giftCompleteSign")
KEY(getGiftCompleteKey, "jnikey.giftCompleteKey")
KEY(getGiftConfigSign, "jnikey.giftConfigSign")
KEY(getGiftConfigKey, "jnikey.giftConfigKey")

JNIEXPORT jstring JNICALL Java_com_zentera_brirotro_utils_JNIKeyUtils_getSSLMD5(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in: no certificate digest");
}
