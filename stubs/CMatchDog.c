/*
 * Stand-in for the native camera matcher (one per process): it keeps the camera types, play rule,
 * type filter, the user's cameras and the cameras of the loaded grids, matches a location against
 * them and words the alert for the last match.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define EARTH_RADIUS 6371000.0
#define MATCH_RANGE 800.0
#define MATCH_ANGLE 45.0
#define PASS_RANGE 100

typedef struct { int subType, mainType, priority, isPlaySpeed; char *name; } TypeInfo;
typedef struct { int gridID, index, subType, speedLimit, azimuth; double lon, lat; } Camera;
typedef struct { int subType, priority; } Priority;

static TypeInfo *types = NULL;
static int typeCount = 0;
static Priority *priorities = NULL;
static int priorityCount = 0;
static int *filter = NULL;
static int filterCount = 0;
static Camera *gridCams = NULL;
static int gridCount = 0;
static Camera *userCams = NULL;
static int userCount = 0;
static struct { int redLight, speedLimit, trafficIllegal, driveSafe, carPass; } rule;
static int matched = 0;
static Camera last;
static int lastDistance = 0;
static int announced = 0, announcedGrid = 0, announcedIndex = 0, passGiven = 0;
static char *playText = NULL;

static int intField(JNIEnv *env, jobject obj, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"));
}

static float floatField(JNIEnv *env, jobject obj, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (*env)->GetFloatField(env, obj, (*env)->GetFieldID(env, cls, name, "F"));
}

static char *stringField(JNIEnv *env, jobject obj, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	jstring value = (*env)->GetObjectField(env, obj,
			(*env)->GetFieldID(env, cls, name, "Ljava/lang/String;"));
	const char *chars;
	char *copy;

	if (value == NULL)
		return NULL;
	chars = (*env)->GetStringUTFChars(env, value, NULL);
	copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	return copy;
}

static void freeTypes(void)
{
	int i;

	for (i = 0; i < typeCount; i++)
		free(types[i].name);
	free(types);
	types = NULL;
	typeCount = 0;
}

static void clearAll(void)
{
	freeTypes();
	free(priorities);
	free(filter);
	free(gridCams);
	free(userCams);
	free(playText);
	priorities = NULL;
	filter = NULL;
	gridCams = NULL;
	userCams = NULL;
	playText = NULL;
	priorityCount = filterCount = gridCount = userCount = 0;
	memset(&rule, 0, sizeof(rule));
	matched = announced = passGiven = 0;
}

static TypeInfo *findType(int subType)
{
	int i;

	for (i = 0; i < typeCount; i++)
		if (types[i].subType == subType)
			return &types[i];
	return NULL;
}

static int priorityOf(int subType)
{
	TypeInfo *type = findType(subType);
	int i;

	for (i = 0; i < priorityCount; i++)
		if (priorities[i].subType == subType)
			return priorities[i].priority;
	return type == NULL ? 0 : type->priority;
}

static int isFiltered(int subType)
{
	int i;

	for (i = 0; i < filterCount; i++)
		if (filter[i] == subType)
			return 1;
	return 0;
}

static double angleDiff(double a, double b)
{
	double d = fmod(fabs(a - b), 360.0);

	return d > 180.0 ? 360.0 - d : d;
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CMatchDog_dzgMatcherInit(JNIEnv *env, jobject obj)
{
	clearAll();
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CMatchDog_dzgMatcherRelease(JNIEnv *env, jobject obj)
{
	clearAll();
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CMatchDog_setDzgTypeInfo(JNIEnv *env, jobject obj, jobjectArray items)
{
	int i;

	freeTypes();
	if (items == NULL)
		return;
	typeCount = (*env)->GetArrayLength(env, items);
	types = calloc(typeCount + 1, sizeof(TypeInfo));
	for (i = 0; i < typeCount; i++) {
		jobject item = (*env)->GetObjectArrayElement(env, items, i);
		types[i].subType = intField(env, item, "subType");
		types[i].mainType = intField(env, item, "mainType");
		types[i].priority = intField(env, item, "priority");
		types[i].isPlaySpeed = intField(env, item, "isPlaySpeed");
		types[i].name = stringField(env, item, "dogName");
		(*env)->DeleteLocalRef(env, item);
	}
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CMatchDog_setPlayPriority(JNIEnv *env, jobject obj,
		jintArray subTypes, jintArray values)
{
	jint *t, *p;
	int i;

	free(priorities);
	priorities = NULL;
	priorityCount = 0;
	if (subTypes == NULL || values == NULL)
		return;
	priorityCount = (*env)->GetArrayLength(env, subTypes);
	if ((*env)->GetArrayLength(env, values) < priorityCount)
		priorityCount = (*env)->GetArrayLength(env, values);
	priorities = calloc(priorityCount + 1, sizeof(Priority));
	t = (*env)->GetIntArrayElements(env, subTypes, NULL);
	p = (*env)->GetIntArrayElements(env, values, NULL);
	for (i = 0; i < priorityCount; i++) {
		priorities[i].subType = t[i];
		priorities[i].priority = p[i];
	}
	(*env)->ReleaseIntArrayElements(env, subTypes, t, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, values, p, JNI_ABORT);
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CMatchDog_setDogPlayRule(JNIEnv *env, jobject obj, jobject playRule)
{
	rule.redLight = intField(env, playRule, "bPlayRedLight");
	rule.speedLimit = intField(env, playRule, "bPlaySpeedLimit");
	rule.trafficIllegal = intField(env, playRule, "bPlayTrafficIllegal");
	rule.driveSafe = intField(env, playRule, "bPlayDriveSafe");
	rule.carPass = intField(env, playRule, "bPlayCarPass");
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CMatchDog_setTypeFilter(JNIEnv *env, jobject obj, jintArray subTypes)
{
	free(filter);
	filter = NULL;
	filterCount = 0;
	if (subTypes == NULL)
		return;
	filterCount = (*env)->GetArrayLength(env, subTypes);
	filter = calloc(filterCount + 1, sizeof(int));
	(*env)->GetIntArrayRegion(env, subTypes, 0, filterCount, (jint *) filter);
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CMatchDog_setUserData(JNIEnv *env, jobject obj, jobjectArray items)
{
	int i;

	free(userCams);
	userCams = NULL;
	userCount = 0;
	if (items == NULL)
		return;
	userCount = (*env)->GetArrayLength(env, items);
	userCams = calloc(userCount + 1, sizeof(Camera));
	for (i = 0; i < userCount; i++) {
		jobject item = (*env)->GetObjectArrayElement(env, items, i);
		userCams[i].gridID = 0;
		userCams[i].index = i;
		userCams[i].lon = floatField(env, item, "longi");
		userCams[i].lat = floatField(env, item, "lati");
		userCams[i].azimuth = intField(env, item, "azimuth");
		userCams[i].subType = intField(env, item, "type");
		userCams[i].speedLimit = intField(env, item, "speedLimit");
		(*env)->DeleteLocalRef(env, item);
	}
}

/* Parses "index,subType,speedLimit,azimuth,lon,lat;..." into cams; returns -1 when malformed. */
static int parseGrid(int gridID, const char *blob, Camera **cams, int *count)
{
	const char *entry = blob;

	while (entry != NULL && *entry != '\0') {
		const char *end = strchr(entry, ';');
		size_t len = end == NULL ? strlen(entry) : (size_t) (end - entry);
		char buffer[256];
		Camera cam;
		int used = -1;

		if (len > 0) {
			if (len >= sizeof(buffer))
				return -1;
			memcpy(buffer, entry, len);
			buffer[len] = '\0';
			cam.gridID = gridID;
			if (sscanf(buffer, "%d,%d,%d,%d,%lf,%lf%n", &cam.index, &cam.subType,
					&cam.speedLimit, &cam.azimuth, &cam.lon, &cam.lat, &used) != 6
					|| used != (int) len)
				return -1;
			*cams = realloc(*cams, sizeof(Camera) * (*count + 1));
			(*cams)[(*count)++] = cam;
		}
		entry = end == NULL ? NULL : end + 1;
	}
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_selranex_crossplatform_CMatchDog_setData(JNIEnv *env, jobject obj, jobjectArray items)
{
	Camera *cams = NULL;
	int count = 0;
	int i, n = items == NULL ? 0 : (*env)->GetArrayLength(env, items);

	for (i = 0; i < n; i++) {
		jobject item = (*env)->GetObjectArrayElement(env, items, i);
		char *blob = stringField(env, item, "dataBlob");
		int failed = parseGrid(intField(env, item, "gridID"), blob == NULL ? "" : blob, &cams, &count);

		free(blob);
		(*env)->DeleteLocalRef(env, item);
		if (failed) {
			free(cams);
			return 0;
		}
	}
	free(gridCams);
	gridCams = cams;
	gridCount = count;
	return 1;
}

static void consider(const Camera *cam, double lon, double lat, int direction, int *best)
{
	double lat1 = lat * M_PI / 180.0, lat2 = cam->lat * M_PI / 180.0;
	double x = (cam->lon - lon) * M_PI / 180.0 * cos((lat1 + lat2) / 2.0);
	double y = lat2 - lat1;
	double distance = sqrt(x * x + y * y) * EARTH_RADIUS;
	double bearing = fmod(atan2(x, y) * 180.0 / M_PI + 360.0, 360.0);
	int metres = (int) lround(distance);

	if (isFiltered(cam->subType) || distance > MATCH_RANGE
			|| angleDiff(bearing, direction) > MATCH_ANGLE
			|| angleDiff(cam->azimuth, direction) > MATCH_ANGLE)
		return;
	if (*best && (metres > lastDistance || (metres == lastDistance
			&& priorityOf(cam->subType) <= priorityOf(last.subType))))
		return;
	*best = 1;
	last = *cam;
	lastDistance = metres;
}

JNIEXPORT jobject JNICALL
Java_com_selranex_crossplatform_CMatchDog_findMostMatch(JNIEnv *env, jobject obj, jobject location)
{
	double lon = floatField(env, location, "longitude");
	double lat = floatField(env, location, "latitude");
	int direction = intField(env, location, "direction");
	jclass cls;
	jobject result;
	int i;

	matched = 0;
	for (i = 0; i < gridCount; i++)
		consider(&gridCams[i], lon, lat, direction, &matched);
	for (i = 0; i < userCount; i++)
		consider(&userCams[i], lon, lat, direction, &matched);
	if (!matched)
		return NULL;
	cls = (*env)->FindClass(env, "com/selranex/model/ResultDog");
	result = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	(*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "distance", "I"), lastDistance);
	(*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "type", "I"), last.subType);
	(*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "speedLimit", "I"), last.speedLimit);
	(*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "gridID", "I"), last.gridID);
	(*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "index", "I"), last.index);
	return result;
}

static int categoryOn(int mainType)
{
	switch (mainType) {
	case 1:
		return rule.redLight;
	case 2:
		return rule.speedLimit;
	case 4:
		return rule.trafficIllegal;
	case 5:
	case 6:
		return rule.driveSafe;
	default:
		return 1;
	}
}

JNIEXPORT jstring JNICALL
Java_com_selranex_crossplatform_CMatchDog_getPlayText(JNIEnv *env, jobject obj, jint speed)
{
	TypeInfo *type;
	char text[512];

	if (!matched)
		return NULL;
	type = findType(last.subType);
	if (!categoryOn(type == NULL ? 0 : type->mainType))
		return NULL;
	if (!announced || last.gridID != announcedGrid || last.index != announcedIndex) {
		int used = snprintf(text, sizeof(text), "前方%d米%s", lastDistance,
				type == NULL || type->name == NULL ? "电子眼" : type->name);

		if (last.speedLimit > 0)
			used += snprintf(text + used, sizeof(text) - used, "，限速%d", last.speedLimit);
		if (type != NULL && type->isPlaySpeed && last.speedLimit > 0 && speed > last.speedLimit)
			snprintf(text + used, sizeof(text) - used, "，您已超速");
		announced = 1;
		announcedGrid = last.gridID;
		announcedIndex = last.index;
		passGiven = 0;
	} else if (lastDistance <= PASS_RANGE && !passGiven && rule.carPass) {
		passGiven = 1;
		snprintf(text, sizeof(text), "叮咚");
	} else {
		return NULL;
	}
	free(playText);
	playText = strdup(text);
	return (*env)->NewStringUTF(env, playText);
}

JNIEXPORT void JNICALL
Java_com_selranex_crossplatform_CMatchDog_releasePlayText(JNIEnv *env, jobject obj)
{
	free(playText);
	playText = NULL;
}
