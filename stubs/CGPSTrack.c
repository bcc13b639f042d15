/*
 * Stand-in for the native track writer: one open track file at a time, a header line
 * "deviceId,seconds", then one line a point; a file is closed once 300 seconds have passed.
 */
#include <jni.h>
#include <stdio.h>

static FILE *track = NULL;
static jlong openedAt = 0;

static void closeTrack(void)
{
	if (track != NULL) {
		fclose(track);
		track = NULL;
	}
}

JNIEXPORT jint JNICALL
Java_com_selranex_crossplatform_CGPSTrack_openTrackFile(JNIEnv *env, jobject obj,
		jstring path, jstring deviceId, jlong seconds)
{
	const char *cpath;
	const char *cid;

	closeTrack();
	if (path == NULL)
		return 0;
	cpath = (*env)->GetStringUTFChars(env, path, NULL);
	track = fopen(cpath, "w");
	(*env)->ReleaseStringUTFChars(env, path, cpath);
	if (track == NULL)
		return 0;
	cid = deviceId == NULL ? NULL : (*env)->GetStringUTFChars(env, deviceId, NULL);
	fprintf(track, "%s,%lld\n", cid == NULL ? "" : cid, (long long) seconds);
	fflush(track);
	if (cid != NULL)
		(*env)->ReleaseStringUTFChars(env, deviceId, cid);
	openedAt = seconds;
	return 1;
}

JNIEXPORT jint JNICALL
Java_com_selranex_crossplatform_CGPSTrack_recordOneGPSPt(JNIEnv *env, jobject obj,
		jfloat a, jfloat b, jint c, jint d, jlong seconds)
{
	if (track == NULL)
		return -1;
	if (seconds - openedAt >= 300) {
		closeTrack();
		return 2;
	}
	fprintf(track, "%f,%f,%d,%d,%lld\n", a, b, c, d, (long long) seconds);
	fflush(track);
	return 1;
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CGPSTrack_closeTrackFile(JNIEnv *env, jobject obj)
{
	closeTrack();
}
