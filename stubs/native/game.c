/*
 * Stand-in for the game's native library (the Cocos2d-x game's C++ side), which is not part of
 * this project. Each call answers its name and params as one text, "NAME PARAMS", and logs that
 * text (tag "native"), as the game would see it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring answer(JNIEnv *env, jstring name, jstring params) {
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *p = (*env)->GetStringUTFChars(env, params, NULL);
    char *text = malloc(strlen(n) + strlen(p) + 2);
    sprintf(text, "%s %s", n, p);
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, params, p);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "native"), result);
    return result;
}

JNIEXPORT jstring JNICALL Java_org_milavia_FunctionFactory_callNative(JNIEnv *env, jclass cls, jstring name, jstring params) {
    return answer(env, name, params);
}

JNIEXPORT jstring JNICALL Java_org_milavia_FunctionFactory_callDelayNative(JNIEnv *env, jclass cls, jstring name, jstring params) {
    return answer(env, name, params);
}
