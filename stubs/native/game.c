/* Stand-in for the downloaded game library (the file soPath names): implements PlatformSDK's
   natives by logging each call and its values through android.util.Log, tag "game". */
#include <jni.h>
#include <stdio.h>

static void game_log(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

/* Writes "len, text" of a byte array into out. */
static void bytes_text(JNIEnv *env, jint len, jbyteArray bytes, char *out, size_t size) {
    jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
    snprintf(out, size, "%d, %.*s", len, (int) (*env)->GetArrayLength(env, bytes), (const char *) data);
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
}

/* Logs "name(code, text)". */
static void code_text(JNIEnv *env, const char *name, jint code, jstring text) {
    char line[4096];
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
    snprintf(line, sizeof line, "%s(%d, %s)", name, code, chars);
    if (text) (*env)->ReleaseStringUTFChars(env, text, chars);
    game_log(env, line);
}

JNIEXPORT void JNICALL Java_com_zalvidor_bellebex_PlatformSDK_onBancleHeartBeat(JNIEnv *env, jclass cls, jint seed, jint len, jbyteArray msg) {
    char text[4096], line[4200];
    bytes_text(env, len, msg, text, sizeof text);
    snprintf(line, sizeof line, "onBancleHeartBeat(%d, %s)", seed, text);
    game_log(env, line);
}

JNIEXPORT void JNICALL Java_com_zalvidor_bellebex_PlatformSDK_onHTPHeartBeat(JNIEnv *env, jclass cls, jint heartLen, jbyteArray heart, jint jsonLen, jbyteArray json) {
    char heartText[1024], jsonText[4096], line[5200];
    bytes_text(env, heartLen, heart, heartText, sizeof heartText);
    bytes_text(env, jsonLen, json, jsonText, sizeof jsonText);
    snprintf(line, sizeof line, "onHTPHeartBeat(%s, %s)", heartText, jsonText);
    game_log(env, line);
}

JNIEXPORT void JNICALL Java_com_zalvidor_bellebex_PlatformSDK_umengFinishPay(JNIEnv *env, jclass cls, jint type) {
    char line[64];
    snprintf(line, sizeof line, "umengFinishPay(%d)", type);
    game_log(env, line);
}

JNIEXPORT void JNICALL Java_com_zalvidor_bellebex_PlatformSDK_onPayResult(JNIEnv *env, jclass cls, jint code, jstring receipt) {
    code_text(env, "onPayResult", code, receipt);
}

JNIEXPORT void JNICALL Java_com_zalvidor_bellebex_PlatformSDK_onWeChatShare(JNIEnv *env, jclass cls, jboolean success) {
    game_log(env, success ? "onWeChatShare(true)" : "onWeChatShare(false)");
}

JNIEXPORT void JNICALL Java_com_zalvidor_bellebex_PlatformSDK_onWechatAuthResult(JNIEnv *env, jclass cls, jint code, jstring auth) {
    code_text(env, "onWechatAuthResult", code, auth);
}
