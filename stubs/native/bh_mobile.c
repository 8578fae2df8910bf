/*
 * Stand-in for libbh_mobile, the game's native engine (C++), which is not part of this project.
 * It implements the native methods that the Java side declares: each callback logs one line
 * through android.util.Log.i under the tag "bh_mobile", and the audio decoder fills blocks with
 * a running counter of 16-bit little-endian mono samples.
 */
#include <jni.h>
#include <stdio.h>

static void log_line(JNIEnv *env, const char *line)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "bh_mobile");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

static void log_transaction(JNIEnv *env, const char *name, jstring payload, const char *rest)
{
    char line[512];
    const char *p = (*env)->GetStringUTFChars(env, payload, NULL);
    snprintf(line, sizeof line, "%s %s%s", name, p, rest);
    (*env)->ReleaseStringUTFChars(env, payload, p);
    log_line(env, line);
}

static void log_dated(JNIEnv *env, const char *name, jstring payload, jint year, jint month, jint day)
{
    char rest[64];
    snprintf(rest, sizeof rest, " %d %d %d", year, month, day);
    log_transaction(env, name, payload, rest);
}

JNIEXPORT void JNICALL Java_com_oblalor_gamemobile_MobileAppstore_TransactionPurchasing(JNIEnv *env, jobject self, jstring payload)
{
    log_transaction(env, "TransactionPurchasing", payload, "");
}

JNIEXPORT void JNICALL Java_com_oblalor_gamemobile_MobileAppstore_TransactionPurchased(JNIEnv *env, jobject self, jstring payload, jint year, jint month, jint day)
{
    log_dated(env, "TransactionPurchased", payload, year, month, day);
}

JNIEXPORT void JNICALL Java_com_oblalor_gamemobile_MobileAppstore_TransactionRestored(JNIEnv *env, jobject self, jstring payload, jint year, jint month, jint day)
{
    log_dated(env, "TransactionRestored", payload, year, month, day);
}

JNIEXPORT void JNICALL Java_com_oblalor_gamemobile_MobileAppstore_TransactionFailed(JNIEnv *env, jobject self, jstring payload, jstring err)
{
    char rest[256];
    const char *e = (*env)->GetStringUTFChars(env, err, NULL);
    snprintf(rest, sizeof rest, " %s", e);
    (*env)->ReleaseStringUTFChars(env, err, e);
    log_transaction(env, "TransactionFailed", payload, rest);
}

static void log_download(JNIEnv *env, const char *name, jint id)
{
    char line[64];
    snprintf(line, sizeof line, "%s %d", name, id);
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_com_oblalor_gamemobile_MobileDownloader_DownloadNoConnection(JNIEnv *env, jobject self, jint id)
{
    log_download(env, "DownloadNoConnection", id);
}

JNIEXPORT void JNICALL Java_com_oblalor_gamemobile_MobileDownloader_DownloadError(JNIEnv *env, jobject self, jint id)
{
    log_download(env, "DownloadError", id);
}

JNIEXPORT void JNICALL Java_com_oblalor_gamemobile_MobileDownloader_DownloadFinished(JNIEnv *env, jobject self, jint id, jbyteArray file, jint length)
{
    char line[128];
    long sum = 0;
    jbyte *bytes = (*env)->GetByteArrayElements(env, file, NULL);
    for (jint k = 0; k < length; k++)
        sum += (unsigned char) bytes[k];
    (*env)->ReleaseByteArrayElements(env, file, bytes, JNI_ABORT);
    snprintf(line, sizeof line, "DownloadFinished %d %d %ld", id, length, sum);
    log_line(env, line);
}

static unsigned short sample_counter = 0;

JNIEXPORT void JNICALL Java_com_oblalor_gamemobile_MobileAudioGapless_RequestDecompressedBlock(JNIEnv *env, jobject self, jbyteArray block, jint len)
{
    jbyte *bytes = (*env)->GetByteArrayElements(env, block, NULL);
    for (jint k = 0; k + 1 < len; k += 2, sample_counter++) {
        bytes[k] = (jbyte) (sample_counter & 0xff);
        bytes[k + 1] = (jbyte) (sample_counter >> 8);
    }
    (*env)->ReleaseByteArrayElements(env, block, bytes, 0);
}
