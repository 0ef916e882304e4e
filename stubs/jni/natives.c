/*
 * Stand-in for the native libraries of the camera, editor, effect, audio and media SDKs (cameras,
 * renderers and codecs are devices and engines this host lacks). The build compiles this one file
 * under every library name the Java code loads. On load it binds each native method of the classes
 * below to a body that does nothing and returns zero, false or null, so the Java code runs; the
 * editor SDK's file and project calls (FILE_CALLS) are handed to its Java stand-in instead.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char *const CLASSES[] = {
    "com/kwai/FaceMagic/nativePort/FMAEAssetsManager",
    "com/kwai/FaceMagic/nativePort/FMAEExport",
    "com/kwai/FaceMagic/nativePort/FMEffectConfig",
    "com/kwai/FaceMagic/nativePort/FMEffectHandler",
    "com/kwai/FaceMagic/nativePort/FMEffectLivePet",
    "com/kwai/FaceMagic/nativePort/FMEffectParser",
    "com/kwai/FaceMagic/nativePort/FMImageProcess",
    "com/kwai/FaceMagic/nativePort/FMNativeLibraryLoader",
    "com/kwai/camerasdk/face/FaceDetectorContext",
    "com/kwai/camerasdk/log/Log",
    "com/kwai/camerasdk/mediarecorder/MediaRecorderImpl",
    "com/kwai/camerasdk/utils/ByteBufferUtils",
    "com/kwai/camerasdk/utils/GLSynchronizer",
    "com/kwai/camerasdk/utils/SensorUtils",
    "com/kwai/ksaudioprocesslib/AudioProcessor",
    "com/kwai/kscnnrenderlib/KSJNILib",
    "com/kwai/sdk/libkpg/KpgUtil",
    "com/kwai/video/editorsdk2/EditorSdk2Utils",
    "com/kwai/video/stannis/AudioProcess",
    "com/kwai/video/stannis/audio/StannisAudioManager",
    "com/velbeno/gifshow/media/buffer/NativeBuffer",
    "com/velbeno/gifshow/media/builder/MP4Builder",
};

/* EditorSdk2Utils' file and project natives: each hands its arguments to the static method of the
 * same name and signature of EditorSdk2NativeFiles (stubs/), which answers from the file itself. */
static jclass nativeFiles;
#define FILE_CALL_COUNT 6
static jmethodID nativeFileMethods[FILE_CALL_COUNT];

static jobject forward_file_call(JNIEnv *env, int index, jobject first, jobject second) {
    return (*env)->CallStaticObjectMethod(env, nativeFiles, nativeFileMethods[index], first, second);
}

static jobject create_project_with_file(JNIEnv *env, jclass caller, jobject filename) {
    return forward_file_call(env, 0, filename, NULL);
}

static jobject create_project_with_file_array(JNIEnv *env, jclass caller, jobject filenames) {
    return forward_file_call(env, 1, filenames, NULL);
}

static jobject open_file(JNIEnv *env, jclass caller, jobject filename) {
    return forward_file_call(env, 2, filename, NULL);
}

static jobject open_track_asset_with_options(JNIEnv *env, jclass caller, jobject filename, jobject options) {
    return forward_file_call(env, 3, filename, options);
}

static jobject open_audio_asset(JNIEnv *env, jclass caller, jobject filename) {
    return forward_file_call(env, 4, filename, NULL);
}

static jobject create_export_options(JNIEnv *env, jclass caller) {
    return forward_file_call(env, 5, NULL, NULL);
}

static JNINativeMethod FILE_CALLS[FILE_CALL_COUNT] = {
    {"createProjectWithFileNative", "(Ljava/lang/String;)[B", (void *) create_project_with_file},
    {"createProjectWithFileArrayNative", "([Ljava/lang/String;)[B", (void *) create_project_with_file_array},
    {"openFileNative", "(Ljava/lang/String;)[B", (void *) open_file},
    {"openTrackAssetWithOptionsNative", "(Ljava/lang/String;[B)[B", (void *) open_track_asset_with_options},
    {"openAudioAssetNative", "(Ljava/lang/String;)[B", (void *) open_audio_asset},
    {"createExportOptionsNative", "()[B", (void *) create_export_options},
};

static void return_void(void) {
}

static jlong return_zero(void) {
    return 0;
}

static jfloat return_float_zero(void) {
    return 0.0f;
}

static jdouble return_double_zero(void) {
    return 0.0;
}

static jobject return_null(void) {
    return NULL;
}

/* Appends the JNI descriptor of a java.lang.Class to buffer. */
static void append_descriptor(JNIEnv *env, jclass classClass, jobject type, char *buffer, size_t size) {
    static const char *const PRIMITIVES[][2] = {
        {"void", "V"}, {"boolean", "Z"}, {"byte", "B"}, {"char", "C"}, {"short", "S"},
        {"int", "I"}, {"long", "J"}, {"float", "F"}, {"double", "D"},
    };
    jmethodID getName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
    jstring name = (jstring) (*env)->CallObjectMethod(env, type, getName);
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    size_t length = strlen(buffer);
    size_t i;
    int primitive = 0;
    for (i = 0; i < sizeof(PRIMITIVES) / sizeof(PRIMITIVES[0]); i++) {
        if (strcmp(chars, PRIMITIVES[i][0]) == 0) {
            strncat(buffer, PRIMITIVES[i][1], size - length - 1);
            primitive = 1;
        }
    }
    if (!primitive) {
        /* Array names are descriptors already ("[I", "[Ljava.lang.String;"); others get L...; */
        int array = chars[0] == '[';
        char *cursor;
        if (!array) {
            strncat(buffer, "L", size - strlen(buffer) - 1);
        }
        cursor = buffer + strlen(buffer);
        strncat(buffer, chars, size - strlen(buffer) - 1);
        for (; *cursor; cursor++) {
            if (*cursor == '.') {
                *cursor = '/';
            }
        }
        if (!array) {
            strncat(buffer, ";", size - strlen(buffer) - 1);
        }
    }
    (*env)->ReleaseStringUTFChars(env, name, chars);
    (*env)->DeleteLocalRef(env, name);
}

static void *body_for(const char *returnDescriptor) {
    switch (returnDescriptor[0]) {
        case 'V': return (void *) return_void;
        case 'F': return (void *) return_float_zero;
        case 'D': return (void *) return_double_zero;
        case 'L':
        case '[': return (void *) return_null;
        default: return (void *) return_zero;
    }
}

/* Finds the class without initializing it (FindClass would run static initializers, which load
 * libraries and can deadlock with another thread's class initialization). */
static jclass find_class(JNIEnv *env, jobject loader, const char *className) {
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jmethodID forName = (*env)->GetStaticMethodID(env, classClass, "forName",
            "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
    char name[256];
    char *cursor;
    jstring javaName;
    jclass found;
    strncpy(name, className, sizeof(name) - 1);
    name[sizeof(name) - 1] = 0;
    for (cursor = name; *cursor; cursor++) {
        if (*cursor == '/') {
            *cursor = '.';
        }
    }
    javaName = (*env)->NewStringUTF(env, name);
    found = (jclass) (*env)->CallStaticObjectMethod(env, classClass, forName, javaName, JNI_FALSE, loader);
    (*env)->DeleteLocalRef(env, javaName);
    return found;
}

static void register_class(JNIEnv *env, jobject loader, const char *className) {
    jclass target = find_class(env, loader, className);
    jclass classClass;
    jclass methodClass;
    jmethodID getDeclaredMethods, getModifiers, getMethodName, getParameterTypes, getReturnType;
    jobjectArray methods;
    jsize count, i;
    if (target == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    classClass = (*env)->FindClass(env, "java/lang/Class");
    methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
    getDeclaredMethods = (*env)->GetMethodID(env, classClass, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;");
    getModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
    getMethodName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
    getParameterTypes = (*env)->GetMethodID(env, methodClass, "getParameterTypes", "()[Ljava/lang/Class;");
    getReturnType = (*env)->GetMethodID(env, methodClass, "getReturnType", "()Ljava/lang/Class;");
    methods = (jobjectArray) (*env)->CallObjectMethod(env, target, getDeclaredMethods);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return;
    }
    count = (*env)->GetArrayLength(env, methods);
    for (i = 0; i < count; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        if ((*env)->CallIntMethod(env, method, getModifiers) & 0x100 /* Modifier.NATIVE */) {
            char signature[1024] = "(";
            char returnDescriptor[256] = "";
            jobjectArray parameters = (jobjectArray) (*env)->CallObjectMethod(env, method, getParameterTypes);
            jsize parameterCount = (*env)->GetArrayLength(env, parameters);
            jsize p;
            jstring name = (jstring) (*env)->CallObjectMethod(env, method, getMethodName);
            jobject returnType = (*env)->CallObjectMethod(env, method, getReturnType);
            JNINativeMethod binding;
            for (p = 0; p < parameterCount; p++) {
                jobject parameter = (*env)->GetObjectArrayElement(env, parameters, p);
                append_descriptor(env, classClass, parameter, signature, sizeof(signature));
                (*env)->DeleteLocalRef(env, parameter);
            }
            append_descriptor(env, classClass, returnType, returnDescriptor, sizeof(returnDescriptor));
            strncat(signature, ")", sizeof(signature) - strlen(signature) - 1);
            strncat(signature, returnDescriptor, sizeof(signature) - strlen(signature) - 1);
            binding.name = (char *) (*env)->GetStringUTFChars(env, name, NULL);
            binding.signature = signature;
            binding.fnPtr = body_for(returnDescriptor);
            if ((*env)->RegisterNatives(env, target, &binding, 1) != JNI_OK) {
                (*env)->ExceptionClear(env);
            }
            (*env)->ReleaseStringUTFChars(env, name, binding.name);
            (*env)->DeleteLocalRef(env, name);
            (*env)->DeleteLocalRef(env, returnType);
            (*env)->DeleteLocalRef(env, parameters);
        }
        (*env)->DeleteLocalRef(env, method);
    }
}

/* Binds FILE_CALLS over the bodies register_class gave EditorSdk2Utils' natives. */
static void register_file_calls(JNIEnv *env, jobject loader) {
    jclass utils = find_class(env, loader, "com/kwai/video/editorsdk2/EditorSdk2Utils");
    jclass files = find_class(env, loader, "com/kwai/video/editorsdk2/EditorSdk2NativeFiles");
    int i;
    if (utils == NULL || files == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    nativeFiles = (jclass) (*env)->NewGlobalRef(env, files);
    for (i = 0; i < FILE_CALL_COUNT; i++) {
        nativeFileMethods[i] = (*env)->GetStaticMethodID(env, files, FILE_CALLS[i].name, FILE_CALLS[i].signature);
    }
    if ((*env)->ExceptionCheck(env) || (*env)->RegisterNatives(env, utils, FILE_CALLS, FILE_CALL_COUNT) != JNI_OK) {
        (*env)->ExceptionClear(env);
    }
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    jclass anchor;
    jobject loader;
    size_t i;
    (void) reserved;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    /* An interface without static state: finding it initializes nothing; its loader is the SDKs'. */
    anchor = (*env)->FindClass(env, "com/kwai/camerasdk/utils/NativeLibraryLoader$SoLoader");
    if (anchor == NULL) {
        (*env)->ExceptionClear(env);
        return JNI_VERSION_1_6;
    }
    loader = (*env)->CallObjectMethod(env, anchor, (*env)->GetMethodID(env,
            (*env)->FindClass(env, "java/lang/Class"), "getClassLoader", "()Ljava/lang/ClassLoader;"));
    for (i = 0; i < sizeof(CLASSES) / sizeof(CLASSES[0]); i++) {
        register_class(env, loader, CLASSES[i]);
    }
    register_file_calls(env, loader);
    return JNI_VERSION_1_6;
}
