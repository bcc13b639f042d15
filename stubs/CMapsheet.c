/*
 * Stand-in for the native map-sheet library: grid ids of the 0.05-degree cells around a point.
 * A cell's id is row * 10000 + col, with col = floor(lon / 0.05) and row = floor(lat / 0.05).
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

JNIEXPORT jintArray JNICALL
Java_com_selranex_crossplatform_CMapsheet_getAroundGridIDsByPt(JNIEnv *env, jclass cls,
		jdouble lon, jdouble lat, jint n)
{
	int col = (int) floor(lon / 0.05);
	int row = (int) floor(lat / 0.05);
	int half = n / 2;
	int count = 1;
	jint *ids;
	jintArray result;
	int r, c;

	if (n <= 0)
		return (*env)->NewIntArray(env, 0);
	ids = malloc(sizeof(jint) * n * n);
	/* the point's own cell first, then the rest of the block row by row */
	ids[0] = row * 10000 + col;
	for (r = row - half; r < row - half + n; r++)
		for (c = col - half; c < col - half + n; c++)
			if (r != row || c != col)
				ids[count++] = r * 10000 + c;
	result = (*env)->NewIntArray(env, n * n);
	(*env)->SetIntArrayRegion(env, result, 0, n * n, ids);
	free(ids);
	return result;
}
