/*
 * Stand-in for the game's native library "dianju" (the game engine's code is not part of this
 * program): it implements NativeHelper.setAssetManager and keeps a global reference to the
 * AssetManager it is given, as the native side holds it to read bundled assets.
 */
#include <jni.h>

static jobject asset_manager;

JNIEXPORT void JNICALL Java_com_lormetra_djsdk_NativeHelper_setAssetManager(JNIEnv *env, jclass clazz, jobject manager) {
    if (asset_manager != NULL) {
        (*env)->DeleteGlobalRef(env, asset_manager);
    }
    asset_manager = manager != NULL ? (*env)->NewGlobalRef(env, manager) : NULL;
}
