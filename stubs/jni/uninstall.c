/*
 * Stand-in for the app's native uninstall watcher (libuninstall.so). On a phone it would watch
 * the app's data folder through Android's package manager; here it only records the call, so that
 * MainActivity's System.loadLibrary("uninstall") and uninstall(...) run.
 */
#include <jni.h>

static int calls;

JNIEXPORT void JNICALL Java_com_example_appuninstalldemo_MainActivity_uninstall(JNIEnv *env, jobject thiz, jstring data_dir, jint version)
{
	(void) env; (void) thiz; (void) data_dir; (void) version;
	calls++;
}
