/*
 * Stand-in for the native library "CPS" behind com.jd.sec.startId.LoadDoor (JD's session id).
 * The real library is outside code that can't be had. getSid gives a session id that it makes
 * itself: 32 hex digits from /dev/urandom, made on the first call and kept for the process (in
 * its environment, which every sandbox's copy of this library shares).
 * Built by tools/build-native.sh with the machine's gcc, as jni-key.c is.
 */
#include "relink.h"
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    relink((void *) JNI_OnLoad, "CPS");
    return JNI_VERSION_1_6;
}

JNIEXPORT jstring JNICALL Java_com_jd_sec_startId_LoadDoor_getSid(JNIEnv *env, jclass cls, jobject context) {
    const char *sid = getenv("CPS_SESSION_ID");
    if (sid == NULL) {
        unsigned char bytes[16];
        char made[33];
        FILE *random = fopen("/dev/urandom", "rb");
        if (random == NULL) return (*env)->NewStringUTF(env, "");
        size_t got = fread(bytes, 1, sizeof bytes, random);
        fclose(random);
        if (got != sizeof bytes) return (*env)->NewStringUTF(env, "");
        for (int i = 0; i < 16; i++) snprintf(made + 2 * i, 3, "%02x", bytes[i]);
        setenv("CPS_SESSION_ID", made, 0);
        sid = getenv("CPS_SESSION_ID");
    }
    return (*env)->NewStringUTF(env, sid);
}
