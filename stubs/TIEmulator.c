/*
 * Stand-in for the TI-84 Plus emulator core, TI's native library "TIEmulator".
 *
 * The real library emulates the calculator; this one is not an emulator. It implements
 * only the natives of com.ti.eps.emu.TIEmulator84 that the project calls, and computes
 * what it reports from the keys and state files it is given: an entry line that takes
 * the digits, Decimal and Negative, Enter that makes the entry's value Ans, Clear,
 * the 2nd and Alpha modes, and a 96 by 64 screen that shows the entry and Ans in its
 * own small glyphs. A state file is plain text: STATE_FORM, then Ans, then the entry.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define SCREEN_WIDTH 96
#define SCREEN_BYTES 768
#define ENTRY_CHARS "0123456789.-"
#define STATE_FORM "TI-84 Plus stand-in state 1"

typedef struct {
    double ans;
    char entry[64];
    int second;
    int alpha;
    int running;
    char pushedKey[32];
    long long pushedAt;
} Emulator;

static pthread_mutex_t s_lock = PTHREAD_MUTEX_INITIALIZER;

/* 3 by 5 glyphs, a row a number, the leftmost pixel in bit 2 */
static const char *GLYPH_CHARS = "0123456789.-+e";
static const unsigned char GLYPHS[][5] = {
    {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
    {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7},
    {0, 0, 0, 0, 2}, {0, 0, 7, 0, 0}, {0, 2, 7, 2, 0}, {0, 7, 5, 6, 3},
};

static long long nowMillis(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* TIEmulator84.m_pEmu holds the emulator of each TIEmulator84 */
static jfieldID emulatorField(JNIEnv *env, jobject self)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_pEmu", "J");
}

static Emulator *getEmulator(JNIEnv *env, jobject self)
{
    return (Emulator *) (intptr_t) (*env)->GetLongField(env, self, emulatorField(env, self));
}

/* a key takes effect when it is released */
static void applyKey(Emulator *emu, const char *key)
{
    size_t len = strlen(emu->entry);
    char c = 0;

    if (strcmp(key, "2nd") == 0) {
        emu->second = !emu->second;
        emu->alpha = 0;
        return;
    }
    if (strcmp(key, "Alpha") == 0) {
        emu->alpha = !emu->alpha;
        emu->second = 0;
        return;
    }
    if (!emu->second && !emu->alpha) {
        if (key[0] >= '0' && key[0] <= '9' && key[1] == 0)
            c = key[0];
        else if (strcmp(key, "Decimal") == 0)
            c = '.';
        else if (strcmp(key, "Negative") == 0)
            c = '-';
        else if (strcmp(key, "Clear") == 0)
            emu->entry[0] = 0;
        else if (strcmp(key, "Enter") == 0 && len > 0) {
            emu->ans = strtod(emu->entry, NULL);
            emu->entry[0] = 0;
        }
        if (c != 0 && len < sizeof(emu->entry) - 1) {
            emu->entry[len] = c;
            emu->entry[len + 1] = 0;
        }
    }
    emu->second = 0;
    emu->alpha = 0;
}

/* pushes the key down, or releases it and returns through duration how long it was down */
static void withKey(JNIEnv *env, jobject self, jstring keyname, int push, jint *duration)
{
    const char *key = (*env)->GetStringUTFChars(env, keyname, NULL);
    Emulator *emu = getEmulator(env, self);

    pthread_mutex_lock(&s_lock);
    if (push) {
        snprintf(emu->pushedKey, sizeof(emu->pushedKey), "%s", key);
        emu->pushedAt = nowMillis();
    } else {
        if (duration != NULL && strcmp(emu->pushedKey, key) == 0)
            *duration = (jint) (nowMillis() - emu->pushedAt);
        emu->pushedKey[0] = 0;
        applyKey(emu, key);
    }
    pthread_mutex_unlock(&s_lock);
    (*env)->ReleaseStringUTFChars(env, keyname, key);
}

/* draws text in black from pixel column x of row y, clipped to the screen */
static void drawText(unsigned char *screen, int x, int y, const char *text)
{
    for (; *text; text++, x += 4) {
        const char *found = strchr(GLYPH_CHARS, *text);
        if (found == NULL)
            continue;
        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 3; col++) {
                int px = x + col;
                if (px >= 0 && px < SCREEN_WIDTH && (GLYPHS[found - GLYPH_CHARS][row] >> (2 - col) & 1))
                    screen[(y + row) * 12 + px / 8] &= ~(0x80 >> (px % 8));
            }
    }
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_CreateEmulator(JNIEnv *env, jobject self)
{
    (*env)->SetLongField(env, self, emulatorField(env, self), (jlong) (intptr_t) calloc(1, sizeof(Emulator)));
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_DestroyEmulator(JNIEnv *env, jobject self)
{
    free(getEmulator(env, self));
    (*env)->SetLongField(env, self, emulatorField(env, self), 0);
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_GetScreenData(JNIEnv *env, jobject self, jbyteArray bytes)
{
    unsigned char screen[SCREEN_BYTES];
    char ans[32];
    Emulator *emu = getEmulator(env, self);
    int len;

    memset(screen, 0xff, sizeof(screen));
    pthread_mutex_lock(&s_lock);
    len = (int) strlen(emu->entry);
    /* the entry on the top line, its end in view; Ans right-aligned below it */
    drawText(screen, 1 + (len > 23 ? 23 - len : 0) * 4, 2, emu->entry);
    len = snprintf(ans, sizeof(ans), "%.10g", emu->ans);
    drawText(screen, SCREEN_WIDTH - len * 4, 9, ans);
    pthread_mutex_unlock(&s_lock);
    (*env)->SetByteArrayRegion(env, bytes, 0, SCREEN_BYTES, (jbyte *) screen);
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_PressKey(JNIEnv *env, jobject self, jstring keyname, jboolean bWait)
{
    withKey(env, self, keyname, 0, NULL);
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_HoldKey(JNIEnv *env, jobject self, jstring keyname, jint ticks)
{
    withKey(env, self, keyname, 0, NULL);
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_PushKeyDown(JNIEnv *env, jobject self, jstring keyname)
{
    withKey(env, self, keyname, 1, NULL);
}

JNIEXPORT jint JNICALL Java_com_ti_eps_emu_TIEmulator84_ReleaseKey(JNIEnv *env, jobject self, jstring keyname, jboolean bWait)
{
    jint duration = 0;
    withKey(env, self, keyname, 0, &duration);
    return duration;
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_WaitForCursorOff(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_RestoreState(JNIEnv *env, jobject self, jstring path)
{
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    char form[64] = "", ansLine[64] = "", entry[64] = "", *end;
    FILE *in = fopen(file, "r");
    double ans = 0;
    int valid = 0;

    if (in != NULL) {
        valid = fgets(form, sizeof(form), in) != NULL && fgets(ansLine, sizeof(ansLine), in) != NULL;
        if (fgets(entry, sizeof(entry), in) == NULL)
            entry[0] = 0;
        fclose(in);
    }
    form[strcspn(form, "\r\n")] = 0;
    ansLine[strcspn(ansLine, "\r\n")] = 0;
    entry[strcspn(entry, "\r\n")] = 0;
    ans = strtod(ansLine, &end);
    valid = valid && strcmp(form, STATE_FORM) == 0 && end != ansLine && *end == 0
            && strspn(entry, ENTRY_CHARS) == strlen(entry);
    if (valid) {
        Emulator *emu = getEmulator(env, self);
        pthread_mutex_lock(&s_lock);
        emu->ans = ans;
        strcpy(emu->entry, entry);
        emu->second = 0;
        emu->alpha = 0;
        pthread_mutex_unlock(&s_lock);
    } else {
        char message[600];
        snprintf(message, sizeof(message), "Not a TI-84 Plus state file: %s", file);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"), message);
    }
    (*env)->ReleaseStringUTFChars(env, path, file);
}

JNIEXPORT void JNICALL Java_com_ti_eps_emu_TIEmulator84_Continue(JNIEnv *env, jobject self)
{
    getEmulator(env, self)->running = 1;
}

JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_TIEmulator84_IsCalcRunning(JNIEnv *env, jobject self)
{
    return getEmulator(env, self)->running ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_TIEmulator84_in2ndMode(JNIEnv *env, jobject self)
{
    return getEmulator(env, self)->second ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_TIEmulator84_inAlphaMode(JNIEnv *env, jobject self)
{
    return getEmulator(env, self)->alpha ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_ti_eps_emu_TIEmulator84_getAns(JNIEnv *env, jobject self)
{
    jclass doubleClass = (*env)->FindClass(env, "java/lang/Double");
    jdouble ans;

    pthread_mutex_lock(&s_lock);
    ans = getEmulator(env, self)->ans;
    pthread_mutex_unlock(&s_lock);
    return (*env)->NewObject(env, doubleClass, (*env)->GetMethodID(env, doubleClass, "<init>", "(D)V"), ans);
}

JNIEXPORT jboolean JNICALL Java_com_ti_eps_emu_TIEmulator84_shouldLastKeyTriggerNonPersistentAction(JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}
