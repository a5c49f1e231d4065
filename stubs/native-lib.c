/*
 * Stand-in for the app's native-lib, not the real thing: the real strings stay hidden. Every
 * native method returns a visible placeholder made of its own name and the id it was given,
 * e.g. "retrieveHARes 4".
 */
#include <jni.h>
#include <stdio.h>

static jstring placeholder(JNIEnv *env, const char *name, jint id)
{
    char text[64];
    snprintf(text, sizeof text, "%s %d", name, (int) id);
    return (*env)->NewStringUTF(env, text);
}

/* com.cyvoro.math.core.ma */
JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ma_en(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "en", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ma_ek(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "ek", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ma_ar(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "ar", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ma_ev(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "ev", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ma_retrieveGAVTRes(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "retrieveGAVTRes", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ma_retrieveGAVCTRes(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "retrieveGAVCTRes", id);
}

/* com.cyvoro.math.core.ha */
JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ha_ar(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "ar", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ha_retrieveGAMRes(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "retrieveGAMRes", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_ha_retrieveHARes(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "retrieveHARes", id);
}

/* com.cyvoro.math.core.c */
JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_c_svh_retrieveSVHRes(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "retrieveSVHRes", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_c_gsirah_retrieveGSIAVHRes(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "retrieveGSIAVHRes", id);
}

JNIEXPORT jstring JNICALL Java_com_cyvoro_math_core_c_gsocah_retrieveGSOCVHRes(JNIEnv *env, jobject self, jint id)
{
    return placeholder(env, "retrieveGSOCVHRes", id);
}
