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
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <limits.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

/*
 * A JVM lets one file be loaded by one class loader only, and Robolectric gives each sandbox a
 * class loader of its own. So each load points the name that the next loader looks up
 * (target/native/libjni-key.so) at a new hard link to this file, which is another file name.
 */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    Dl_info info;
    char dir[PATH_MAX], fresh[PATH_MAX], tmp[PATH_MAX], name[PATH_MAX];
    if (!dladdr((void *) JNI_OnLoad, &info) || info.dli_fname == NULL) return JNI_VERSION_1_6;
    snprintf(dir, sizeof dir, "%s", info.dli_fname);
    char *slash = strrchr(dir, '/');
    if (slash == NULL) return JNI_VERSION_1_6;
    *slash = '\0';                                       /* .../native/files */
    for (int n = 1; n < 10000; n++) {
        snprintf(fresh, sizeof fresh, "%s/libjni-key.%d.%d.so", dir, (int) getpid(), n);
        if (link(info.dli_fname, fresh) == 0) break;
        fresh[0] = '\0';
    }
    if (fresh[0] == '\0') return JNI_VERSION_1_6;
    slash = strrchr(dir, '/');
    if (slash == NULL) return JNI_VERSION_1_6;
    *slash = '\0';                                       /* .../native */
    snprintf(name, sizeof name, "%s/libjni-key.so", dir);
    snprintf(tmp, sizeof tmp, "%s/.libjni-key.%d.so", dir, (int) getpid());
    unlink(tmp);
    if (symlink(fresh, tmp) == 0 && rename(tmp, name) != 0) unlink(tmp);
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
