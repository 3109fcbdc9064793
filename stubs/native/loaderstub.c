/*
 * Stand-in for the native engine's side of s3eWebView: each callback traces its name, handle and
 * url or text to standard output (System.out) and answers false. It is not the engine.
 */
#include <jni.h>
#include <stdio.h>

static void trace(JNIEnv *env, const char *name, jint handle, jstring text)
{
    char prefix[96];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID print = (*env)->GetMethodID(env, printStream, "print", "(Ljava/lang/String;)V");
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    snprintf(prefix, sizeof prefix, "[s3eWebView native] %s %d ", name, (int)handle);
    (*env)->CallVoidMethod(env, out, print, (*env)->NewStringUTF(env, prefix));
    (*env)->CallVoidMethod(env, out, println, text);
}

JNIEXPORT void JNICALL Java_com_cytelor_marmalade_s3eWebView_s3eWebView_s3eWebViewExec(JNIEnv *env, jobject self, jint handle, jstring text)
{
    trace(env, "exec", handle, text);
}

JNIEXPORT jboolean JNICALL Java_com_cytelor_marmalade_s3eWebView_s3eWebView_s3eWebViewLoading(JNIEnv *env, jobject self, jint handle, jstring url)
{
    trace(env, "loading", handle, url);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_cytelor_marmalade_s3eWebView_s3eWebView_s3eWebViewLoaded(JNIEnv *env, jobject self, jint handle, jstring url)
{
    trace(env, "loaded", handle, url);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_cytelor_marmalade_s3eWebView_s3eWebView_s3eWebViewFailed(JNIEnv *env, jobject self, jint handle, jstring url)
{
    trace(env, "failed", handle, url);
}
