/*
 * Stand-in for the native map engine libSirius (a renderer, not rebuilt). It draws nothing; it
 * keeps per map id the camera, window, offscreen buffer, design names, movable area, zoom-level
 * begin values and user objects, and does the engine's geometry for real: Web-Mercator projection
 * with 256 px tiles and the camera target at the window centre, the map turned clockwise on screen
 * by the bearing (tilt is left out), hit testing of the user objects. The licence check stays in
 * force: initialize refuses every client id and key, so UIF_Draw reports ZDCMAP_FAILED_AUTH.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) JNICALL Java_com_bratetor_android_zms_maps_JniBridge_##name
#define PKG "com/bratetor/android/zms/maps/"
#define RAD (M_PI / 180.0)
#define MAX_NAMES 16

enum { POLYGON = 1, POLYLINE, CIRCLE, GROUND_OVERLAY, LABEL };

typedef struct Obj {
    char id[64];
    int type, visible;
    int npts;            /* outer ring or line: lat, lng pairs */
    double *pts;
    int nholes;
    int *holeLen;
    double **holes;
    double lat, lng, radius;   /* circle centre, label position */
    double s, w, n, e;         /* ground overlay bounds */
    struct Obj *next;
} Obj;

typedef struct Map {
    char id[64];
    double lat, lng, zoom;
    float bearing, tilt;
    int width, height, texture, hasArea;
    double areaS, areaW, areaN, areaE;
    int beginValues[22];
    char names[MAX_NAMES][128];
    int nnames;
    Obj *objs;
    struct Map *next;
} Map;

static Map *maps;
static int lastTexture;
static jclass bridgeClass, latLngClass, cameraClass, pointClass, stringClass;
static jmethodID latLngInit, cameraInit, pointInit, outOfArea, upDateView;
static jfieldID latField, lngField, swField, neField;

/* ---- geometry ---- */

static double worldSize(double zoom) { return 256.0 * pow(2.0, zoom); }

static void toWorld(double lat, double lng, double zoom, double *x, double *y) {
    double size = worldSize(zoom);
    double s = sin(lat * RAD);
    if (s > 0.9999) s = 0.9999;
    if (s < -0.9999) s = -0.9999;
    *x = (lng + 180.0) / 360.0 * size;
    *y = (0.5 - log((1 + s) / (1 - s)) / (4 * M_PI)) * size;
}

static void fromWorld(double x, double y, double zoom, double *lat, double *lng) {
    double size = worldSize(zoom);
    *lng = x / size * 360.0 - 180.0;
    *lat = 90.0 - 360.0 * atan(exp((y / size - 0.5) * 2 * M_PI)) / M_PI;
}

/* screen offset from the window centre to the world offset from the target, and back */
static void unrotate(float bearing, double sx, double sy, double *wx, double *wy) {
    double c = cos(bearing * RAD), s = sin(bearing * RAD);
    *wx = sx * c + sy * s;
    *wy = -sx * s + sy * c;
}

static void rotate(float bearing, double wx, double wy, double *sx, double *sy) {
    double c = cos(bearing * RAD), s = sin(bearing * RAD);
    *sx = wx * c - wy * s;
    *sy = wx * s + wy * c;
}

static void screenToLatLng(const Map *m, double px, double py, double *lat, double *lng) {
    double tx, ty, wx, wy;
    toWorld(m->lat, m->lng, m->zoom, &tx, &ty);
    unrotate(m->bearing, px - m->width / 2.0, py - m->height / 2.0, &wx, &wy);
    fromWorld(tx + wx, ty + wy, m->zoom, lat, lng);
}

static void latLngToScreen(const Map *m, double lat, double lng, double *px, double *py) {
    double tx, ty, x, y, sx, sy;
    double size = worldSize(m->zoom);
    toWorld(m->lat, m->lng, m->zoom, &tx, &ty);
    toWorld(lat, lng, m->zoom, &x, &y);
    /* the nearer copy of the world across the antimeridian */
    if (x - tx > size / 2) x -= size;
    if (tx - x > size / 2) x += size;
    rotate(m->bearing, x - tx, y - ty, &sx, &sy);
    *px = sx + m->width / 2.0;
    *py = sy + m->height / 2.0;
}

static int inRing(double lat, double lng, const double *pts, int n) {
    int i, j, in = 0;
    for (i = 0, j = n - 1; i < n; j = i++) {
        double yi = pts[2 * i], xi = pts[2 * i + 1], yj = pts[2 * j], xj = pts[2 * j + 1];
        if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
    }
    return in;
}

static double metres(double lat1, double lng1, double lat2, double lng2) {
    double a = pow(sin((lat2 - lat1) * RAD / 2), 2) +
               cos(lat1 * RAD) * cos(lat2 * RAD) * pow(sin((lng2 - lng1) * RAD / 2), 2);
    return 2 * 6378137.0 * asin(sqrt(a));
}

static double segmentDistance(double px, double py, double ax, double ay, double bx, double by) {
    double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy, t = 0;
    if (len > 0) t = ((px - ax) * dx + (py - ay) * dy) / len;
    if (t < 0) t = 0;
    if (t > 1) t = 1;
    return hypot(px - (ax + t * dx), py - (ay + t * dy));
}

/* ---- state ---- */

static Map *findMap(JNIEnv *env, jstring jid) {
    const char *id = (*env)->GetStringUTFChars(env, jid, NULL);
    Map *m;
    for (m = maps; m; m = m->next)
        if (strcmp(m->id, id) == 0) break;
    if (!m) {
        m = calloc(1, sizeof(Map));
        snprintf(m->id, sizeof m->id, "%s", id);
        m->lat = 35.6809;
        m->lng = 139.7668;
        m->zoom = 14;
        m->next = maps;
        maps = m;
    }
    (*env)->ReleaseStringUTFChars(env, jid, id);
    return m;
}

static void addName(Map *m, const char *name) {
    int i;
    for (i = 0; i < m->nnames; i++)
        if (strcmp(m->names[i], name) == 0) return;
    if (m->nnames < MAX_NAMES) snprintf(m->names[m->nnames++], 128, "%s", name);
}

static void freePoints(Obj *o) {
    int i;
    for (i = 0; i < o->nholes; i++) free(o->holes[i]);
    free(o->holes);
    free(o->holeLen);
    free(o->pts);
}

static Obj *findObj(JNIEnv *env, Map *m, jstring jkey, int create) {
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    Obj *o;
    for (o = m->objs; o; o = o->next)
        if (strcmp(o->id, key) == 0) break;
    if (!o && create) {
        o = calloc(1, sizeof(Obj));
        snprintf(o->id, sizeof o->id, "%s", key);
        o->visible = 1;
        o->next = m->objs;
        m->objs = o;
    }
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    return o;
}

static void removeObj(JNIEnv *env, jstring jid, jstring jkey) {
    Map *m = findMap(env, jid);
    Obj *o = findObj(env, m, jkey, 0), **p;
    for (p = &m->objs; o && *p; p = &(*p)->next)
        if (*p == o) {
            *p = o->next;
            freePoints(o);
            free(o);
            break;
        }
}

/* ---- Java values ---- */

static jobject newLatLng(JNIEnv *env, double lat, double lng) {
    return (*env)->NewObject(env, latLngClass, latLngInit, lat, lng);
}

static void readLatLng(JNIEnv *env, jobject p, double *lat, double *lng) {
    *lat = (*env)->GetDoubleField(env, p, latField);
    *lng = (*env)->GetDoubleField(env, p, lngField);
}

static void readBounds(JNIEnv *env, jobject b, double *s, double *w, double *n, double *e) {
    readLatLng(env, (*env)->GetObjectField(env, b, swField), s, w);
    readLatLng(env, (*env)->GetObjectField(env, b, neField), n, e);
}

static double *readPoints(JNIEnv *env, jobjectArray a, int *count) {
    int i, n = a ? (*env)->GetArrayLength(env, a) : 0;
    double *pts = malloc(sizeof(double) * 2 * (n + 1));
    for (i = 0; i < n; i++) readLatLng(env, (*env)->GetObjectArrayElement(env, a, i), &pts[2 * i], &pts[2 * i + 1]);
    *count = n;
    return pts;
}

/* An outer ring and each hole need at least 3 points. */
static int validPolygon(JNIEnv *env, jobjectArray points, jobjectArray holes) {
    int i, nh = holes ? (*env)->GetArrayLength(env, holes) : 0;
    if (!points || (*env)->GetArrayLength(env, points) < 3) return 0;
    for (i = 0; i < nh; i++) {
        jobjectArray h = (*env)->GetObjectArrayElement(env, holes, i);
        if (!h || (*env)->GetArrayLength(env, h) < 3) return 0;
    }
    return 1;
}

static void storePolygon(JNIEnv *env, Obj *o, jobjectArray points, jobjectArray holes) {
    int i, nh = holes ? (*env)->GetArrayLength(env, holes) : 0;
    freePoints(o);
    o->pts = readPoints(env, points, &o->npts);
    o->nholes = nh;
    o->holes = calloc(nh + 1, sizeof(double *));
    o->holeLen = calloc(nh + 1, sizeof(int));
    for (i = 0; i < nh; i++) o->holes[i] = readPoints(env, (*env)->GetObjectArrayElement(env, holes, i), &o->holeLen[i]);
}

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jmethodID mid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
    return (*env)->CallObjectMethod(env, obj, mid);
}

static jboolean callBool(JNIEnv *env, jobject obj, const char *name) {
    jmethodID mid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, "()Z");
    return (*env)->CallBooleanMethod(env, obj, mid);
}

static Obj *entityObj(JNIEnv *env, jstring jid, jobject e, int type) {
    Obj *o = findObj(env, findMap(env, jid), call(env, e, "getId", "()Ljava/lang/String;"), 1);
    o->type = type;
    o->visible = callBool(env, e, "isVisible");
    return o;
}

/* Clamps the target into the movable area and tells JniBridge when it had to; the view is told
 * that the camera changed. */
static jobject storeCamera(JNIEnv *env, jstring jid, Map *m, double lat, double lng, double zoom, float bearing, float tilt) {
    int out = 0;
    if (m->hasArea) {
        if (lat < m->areaS) { lat = m->areaS; out = 1; }
        if (lat > m->areaN) { lat = m->areaN; out = 1; }
        if (lng < m->areaW) { lng = m->areaW; out = 1; }
        if (lng > m->areaE) { lng = m->areaE; out = 1; }
    }
    m->lat = lat;
    m->lng = lng;
    m->zoom = zoom;
    m->bearing = bearing;
    m->tilt = tilt;
    if (out) (*env)->CallStaticVoidMethod(env, bridgeClass, outOfArea, jid);
    (*env)->CallStaticVoidMethod(env, bridgeClass, upDateView, jid);
    return (*env)->NewObject(env, cameraClass, cameraInit, newLatLng(env, m->lat, m->lng), m->zoom, m->tilt, m->bearing);
}

static jobject fitBounds(JNIEnv *env, jstring jid, jobject bounds, int width, int height) {
    Map *m = findMap(env, jid);
    double s, w, n, e, x1, y1, x2, y2, lat, lng, zoom;
    readBounds(env, bounds, &s, &w, &n, &e);
    if (e < w) e += 360.0;
    toWorld(s, w, 0, &x1, &y1);
    toWorld(n, e, 0, &x2, &y2);
    zoom = 21;
    if (x2 - x1 > 0 && width > 0) zoom = fmin(zoom, log2(width / (x2 - x1)));
    if (y1 - y2 > 0 && height > 0) zoom = fmin(zoom, log2(height / (y1 - y2)));
    fromWorld((x1 + x2) / 2, (y1 + y2) / 2, 0, &lat, &lng);
    return storeCamera(env, jid, m, lat, lng, zoom, 0, 0);
}

static jobjectArray region(JNIEnv *env, const Map *m) {
    double corners[4][2] = {{0, 0}, {0, m->height}, {m->width, m->height}, {m->width, 0}};
    jobjectArray a = (*env)->NewObjectArray(env, 4, latLngClass, NULL);
    int i;
    for (i = 0; i < 4; i++) {
        double lat, lng;
        screenToLatLng(m, corners[i][0], corners[i][1], &lat, &lng);
        (*env)->SetObjectArrayElement(env, a, i, newLatLng(env, lat, lng));
    }
    return a;
}

static jobject newPoint(JNIEnv *env, double x, double y) {
    return (*env)->NewObject(env, pointClass, pointInit, (jint) lround(x), (jint) lround(y));
}

static Map camera(double lat, double lng, double zoom, float bearing, int width, int height) {
    Map m;
    memset(&m, 0, sizeof m);
    m.lat = lat;
    m.lng = lng;
    m.zoom = zoom;
    m.bearing = bearing;
    m.width = width;
    m.height = height;
    return m;
}

/* ---- natives ---- */

static jclass globalClass(JNIEnv *env, const char *name) {
    return (*env)->NewGlobalRef(env, (*env)->FindClass(env, name));
}

void FN(nativeClassInit)(JNIEnv *env, jclass cls) {
    bridgeClass = (*env)->NewGlobalRef(env, cls);
    latLngClass = globalClass(env, PKG "model/LatLng");
    cameraClass = globalClass(env, PKG "model/CameraPosition");
    pointClass = globalClass(env, "android/graphics/Point");
    stringClass = globalClass(env, "java/lang/String");
    latLngInit = (*env)->GetMethodID(env, latLngClass, "<init>", "(DD)V");
    cameraInit = (*env)->GetMethodID(env, cameraClass, "<init>", "(L" PKG "model/LatLng;DFF)V");
    pointInit = (*env)->GetMethodID(env, pointClass, "<init>", "(II)V");
    outOfArea = (*env)->GetStaticMethodID(env, cls, "onOutOfArea", "(Ljava/lang/String;)V");
    upDateView = (*env)->GetStaticMethodID(env, cls, "upDateView", "(Ljava/lang/String;)V");
    latField = (*env)->GetFieldID(env, latLngClass, "latitude", "D");
    lngField = (*env)->GetFieldID(env, latLngClass, "longitude", "D");
    jclass boundsClass = (*env)->FindClass(env, PKG "model/LatLngBounds");
    swField = (*env)->GetFieldID(env, boundsClass, "southwest", "L" PKG "model/LatLng;");
    neField = (*env)->GetFieldID(env, boundsClass, "northeast", "L" PKG "model/LatLng;");
}

/* The licence server stand-in refuses every client: a missing CA file fails the init first. */
jint FN(initialize)(JNIEnv *env, jclass c, jstring url, jstring key, jstring secret, jstring files, jstring cache,
                    jstring ext, jstring authpath, jint dpi, jint mode) {
    const char *path = (*env)->GetStringUTFChars(env, authpath, NULL);
    FILE *f = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, authpath, path);
    if (!f) return 1;   /* ZDCMAP_FAILED_INIT */
    fclose(f);
    return 3;           /* ZDCMAP_FAILED_AUTH */
}

/* {address of the CA bundle (system property zms.ca.url), its path under the files folder} */
jobjectArray FN(getCA)(JNIEnv *env, jclass c) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jobject url = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "zms.ca.url"), (*env)->NewStringUTF(env, ""));
    jobjectArray a = (*env)->NewObjectArray(env, 2, stringClass, NULL);
    (*env)->SetObjectArrayElement(env, a, 0, url);
    (*env)->SetObjectArrayElement(env, a, 1, (*env)->NewStringUTF(env, "/ca/cacert.pem"));
    return a;
}

jint FN(initializeMap)(JNIEnv *env, jclass c, jstring jid, jstring design) {
    const char *name = (*env)->GetStringUTFChars(env, design, NULL);
    addName(findMap(env, jid), name);
    (*env)->ReleaseStringUTFChars(env, design, name);
    return 0;
}

void FN(setDesignFileName)(JNIEnv *env, jclass c, jstring jid, jstring design) {
    Java_com_bratetor_android_zms_maps_JniBridge_initializeMap(env, c, jid, design);
}

jobjectArray FN(getDesignFileNameList)(JNIEnv *env, jclass c, jstring jid) {
    Map *m = findMap(env, jid);
    jobjectArray a = (*env)->NewObjectArray(env, m->nnames, stringClass, NULL);
    int i;
    for (i = 0; i < m->nnames; i++) (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, m->names[i]));
    return a;
}

void FN(setWindowSize)(JNIEnv *env, jclass c, jstring jid, jint width, jint height) {
    Map *m = findMap(env, jid);
    m->width = width;
    m->height = height;
}

void FN(UIF_1CreateBuffer)(JNIEnv *env, jclass c, jstring jid, jint width, jint height) {
    Map *m = findMap(env, jid);
    m->width = width;
    m->height = height;
    m->texture = ++lastTexture;
}

jint FN(UIF_1GetTextureID)(JNIEnv *env, jclass c, jstring jid) { return findMap(env, jid)->texture; }

void FN(UIF_1DeleteBuffer)(JNIEnv *env, jclass c, jstring jid) { findMap(env, jid)->texture = 0; }

jint FN(UIF_1Draw)(JNIEnv *env, jclass c, jstring jid) {
    return findMap(env, jid)->texture ? 3 /* ZDCMAP_FAILED_AUTH */ : 101 /* ZDCMAP_INCOMPLETE_DRAW */;
}

/* Pans by (dx, dy) screen pixels and keeps the place under the focus (fx, fy) as the zoom changes. */
jobject FN(setPosition)(JNIEnv *env, jclass c, jstring jid, jdouble lat, jdouble lng, jdouble zoom, jfloat dx, jfloat dy,
                        jfloat bearing, jfloat tilt, jint fx, jint fy) {
    Map *m = findMap(env, jid);
    double k = pow(2.0, zoom - m->zoom), tx, ty, ox, oy, px, py;
    toWorld(lat, lng, m->zoom, &tx, &ty);
    unrotate(bearing, fx - m->width / 2.0, fy - m->height / 2.0, &ox, &oy);
    unrotate(bearing, dx, dy, &px, &py);
    tx = tx * k + (k - 1) * ox + px;
    ty = ty * k + (k - 1) * oy + py;
    fromWorld(tx, ty, zoom, &lat, &lng);
    return storeCamera(env, jid, m, lat, fmod(lng + 540.0, 360.0) - 180.0, zoom, bearing, tilt);
}

jobject FN(setPositionBounds)(JNIEnv *env, jclass c, jstring jid, jobject bounds, jint padding) {
    Map *m = findMap(env, jid);
    return fitBounds(env, jid, bounds, m->width - 2 * padding, m->height - 2 * padding);
}

jobject FN(setPositionBoundsWH)(JNIEnv *env, jclass c, jstring jid, jobject bounds, jint width, jint height) {
    return fitBounds(env, jid, bounds, width, height);
}

void FN(setMovableArea)(JNIEnv *env, jclass c, jstring jid, jdouble s, jdouble w, jdouble n, jdouble e) {
    Map *m = findMap(env, jid);
    m->hasArea = 1;
    m->areaS = s;
    m->areaW = w;
    m->areaN = n;
    m->areaE = e;
}

jdouble FN(getPixelDistance)(JNIEnv *env, jclass c, jstring jid) {
    Map *m = findMap(env, jid);
    return 2 * M_PI * 6378137.0 * cos(m->lat * RAD) / worldSize(m->zoom);
}

jobject FN(screen2LatLng)(JNIEnv *env, jclass c, jstring jid, jfloat x, jfloat y) {
    double lat, lng;
    screenToLatLng(findMap(env, jid), x, y, &lat, &lng);
    return newLatLng(env, lat, lng);
}

jobject FN(LatLng2Screen)(JNIEnv *env, jclass c, jstring jid, jdouble lat, jdouble lng) {
    double x, y;
    latLngToScreen(findMap(env, jid), lat, lng, &x, &y);
    return newPoint(env, x, y);
}

jdouble FN(calcZoomLevel)(JNIEnv *env, jclass c, jstring jid, jdouble zoom, jdouble scale) {
    return scale == 0 ? zoom : zoom + log2(scale);
}

jint FN(getZoomLevelBeginValue)(JNIEnv *env, jclass c, jstring jid, jint level) {
    return level >= 2 && level <= 21 ? findMap(env, jid)->beginValues[level] : 0;
}

jboolean FN(setZoomLevelBeginValue)(JNIEnv *env, jclass c, jstring jid, jint level, jint value) {
    if (level < 2 || level > 21) return JNI_FALSE;
    findMap(env, jid)->beginValues[level] = value;
    return JNI_TRUE;
}

jobjectArray FN(getVisibleRegion)(JNIEnv *env, jclass c, jstring jid) { return region(env, findMap(env, jid)); }

jobjectArray FN(staticGetVisibleRegion)(JNIEnv *env, jclass c, jdouble lat, jdouble lng, jdouble zoom, jfloat angle,
                                        jfloat floor, jint width, jint height) {
    Map m = camera(lat, lng, zoom, angle, width, height);
    return region(env, &m);
}

jobject FN(staticScreen2LatLng)(JNIEnv *env, jclass c, jdouble lat, jdouble lng, jdouble zoom, jfloat angle, jfloat floor,
                                jint x, jint y, jint width, jint height) {
    Map m = camera(lat, lng, zoom, angle, width, height);
    double rlat, rlng;
    screenToLatLng(&m, x, y, &rlat, &rlng);
    return newLatLng(env, rlat, rlng);
}

jobject FN(staticLatLng2Screen)(JNIEnv *env, jclass c, jdouble lat, jdouble lng, jdouble zoom, jfloat angle, jfloat floor,
                                jdouble plat, jdouble plng, jint width, jint height) {
    Map m = camera(lat, lng, zoom, angle, width, height);
    double x, y;
    latLngToScreen(&m, plat, plng, &x, &y);
    return newPoint(env, x, y);
}

/* Whether the visible object is at the place: (px, py) is its world pixel at the map's zoom. */
static int hits(const Map *m, const Obj *o, double lat, double lng, double px, double py, double tolerance) {
    double ax, ay, bx, by;
    int j, hit = 0;
    if (!o->visible) return 0;
    switch (o->type) {
    case POLYGON:
        hit = inRing(lat, lng, o->pts, o->npts);
        for (j = 0; hit && j < o->nholes; j++)
            if (inRing(lat, lng, o->holes[j], o->holeLen[j])) hit = 0;
        break;
    case POLYLINE:
        for (j = 0; !hit && j + 1 < o->npts; j++) {
            toWorld(o->pts[2 * j], o->pts[2 * j + 1], m->zoom, &ax, &ay);
            toWorld(o->pts[2 * j + 2], o->pts[2 * j + 3], m->zoom, &bx, &by);
            hit = segmentDistance(px, py, ax, ay, bx, by) <= tolerance;
        }
        break;
    case CIRCLE:
        hit = metres(lat, lng, o->lat, o->lng) <= o->radius;
        break;
    case GROUND_OVERLAY:
        hit = lat >= o->s && lat <= o->n && lng >= o->w && lng <= o->e;
        break;
    case LABEL:
        toWorld(o->lat, o->lng, m->zoom, &ax, &ay);
        hit = hypot(px - ax, py - ay) <= tolerance;
        break;
    }
    return hit;
}

/* Ids of the visible objects at the place, within tolerance pixels for lines and labels. */
jobjectArray FN(getUserObjectID)(JNIEnv *env, jclass c, jstring jid, jobject pos, jdouble tolerance) {
    Map *m = findMap(env, jid);
    double lat, lng, px, py;
    int count = 0, i;
    Obj *o, **found;
    readLatLng(env, pos, &lat, &lng);
    toWorld(lat, lng, m->zoom, &px, &py);
    for (o = m->objs; o; o = o->next) count++;
    found = malloc(sizeof(Obj *) * (count + 1));
    for (o = m->objs, count = 0; o; o = o->next)
        if (hits(m, o, lat, lng, px, py, tolerance)) found[count++] = o;
    jobjectArray a = (*env)->NewObjectArray(env, count, stringClass, NULL);
    for (i = 0; i < count; i++) (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, found[i]->id));
    free(found);
    return a;
}

jboolean FN(setPolygon)(JNIEnv *env, jclass c, jstring jid, jobject e) {
    jobjectArray points = call(env, e, "getPointsArray", "()[L" PKG "model/LatLng;");
    jobjectArray holes = call(env, e, "getHolesArray", "()[[L" PKG "model/LatLng;");
    if (!validPolygon(env, points, holes)) return JNI_FALSE;
    storePolygon(env, entityObj(env, jid, e, POLYGON), points, holes);
    return JNI_TRUE;
}

jboolean FN(setUserPolygon)(JNIEnv *env, jclass c, jstring jid, jstring key, jobjectArray points, jobjectArray holes) {
    Obj *o = findObj(env, findMap(env, jid), key, 0);
    if (!validPolygon(env, points, holes)) return JNI_FALSE;
    if (o) storePolygon(env, o, points, holes);
    return JNI_TRUE;
}

void FN(setPolyline)(JNIEnv *env, jclass c, jstring jid, jobject e) {
    Obj *o = entityObj(env, jid, e, POLYLINE);
    free(o->pts);
    o->pts = readPoints(env, call(env, e, "getPointsArray", "()[L" PKG "model/LatLng;"), &o->npts);
}

void FN(setUserLine)(JNIEnv *env, jclass c, jstring jid, jstring key, jobjectArray points) {
    Obj *o = findObj(env, findMap(env, jid), key, 0);
    if (!o) return;
    free(o->pts);
    o->pts = readPoints(env, points, &o->npts);
}

void FN(setCircle)(JNIEnv *env, jclass c, jstring jid, jobject e) {
    Obj *o = entityObj(env, jid, e, CIRCLE);
    jmethodID radius = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, e), "getRadius", "()D");
    readLatLng(env, call(env, e, "getCenter", "()L" PKG "model/LatLng;"), &o->lat, &o->lng);
    o->radius = (*env)->CallDoubleMethod(env, e, radius);
}

void FN(setUserCircle)(JNIEnv *env, jclass c, jstring jid, jstring key, jobject center, jdouble radius) {
    Obj *o = findObj(env, findMap(env, jid), key, 0);
    if (!o) return;
    readLatLng(env, center, &o->lat, &o->lng);
    o->radius = radius;
}

void FN(setGroundOverlay)(JNIEnv *env, jclass c, jstring jid, jobject e) {
    Obj *o = entityObj(env, jid, e, GROUND_OVERLAY);
    readBounds(env, call(env, e, "getBounds", "()L" PKG "model/LatLngBounds;"), &o->s, &o->w, &o->n, &o->e);
}

void FN(setUserBounds)(JNIEnv *env, jclass c, jstring jid, jstring key, jobject bounds) {
    Obj *o = findObj(env, findMap(env, jid), key, 0);
    if (o) readBounds(env, bounds, &o->s, &o->w, &o->n, &o->e);
}

void FN(setLabel)(JNIEnv *env, jclass c, jstring jid, jobject e) {
    Obj *o = entityObj(env, jid, e, LABEL);
    readLatLng(env, call(env, e, "getPosition", "()L" PKG "model/LatLng;"), &o->lat, &o->lng);
}

void FN(setUserPosition)(JNIEnv *env, jclass c, jstring jid, jstring key, jobject p) {
    Obj *o = findObj(env, findMap(env, jid), key, 0);
    if (o) readLatLng(env, p, &o->lat, &o->lng);
}

void FN(setUserVisible)(JNIEnv *env, jclass c, jstring jid, jstring key, jboolean visible) {
    Obj *o = findObj(env, findMap(env, jid), key, 0);
    if (o) o->visible = visible;
}

void FN(removePolygon)(JNIEnv *env, jclass c, jstring jid, jstring key) { removeObj(env, jid, key); }
void FN(removePolyline)(JNIEnv *env, jclass c, jstring jid, jstring key) { removeObj(env, jid, key); }
void FN(removeCircle)(JNIEnv *env, jclass c, jstring jid, jstring key) { removeObj(env, jid, key); }
void FN(removeGroundOverlay)(JNIEnv *env, jclass c, jstring jid, jstring key) { removeObj(env, jid, key); }
void FN(removeLabel)(JNIEnv *env, jclass c, jstring jid, jstring key) { removeObj(env, jid, key); }

/* Calls that only change the picture, the fonts, the memory, the indoor layer or the my-location
 * layer: nothing here draws, so they keep nothing. */
void FN(fontPath)(JNIEnv *env, jclass c, jstring jid, jstring path) {}
void FN(clearMemoryCache)(JNIEnv *env, jclass c, jstring jid) {}
void FN(setMyLocationAccuracyColor)(JNIEnv *env, jclass c, jstring jid, jint color) {}
void FN(setMyLocationImage)(JNIEnv *env, jclass c, jstring jid, jint w, jint h, jintArray px, jfloat scale) {}
void FN(setMyLocation)(JNIEnv *env, jclass c, jstring jid, jobject p, jdouble accuracy, jdouble bearing) {}
void FN(setMyLocationEnable)(JNIEnv *env, jclass c, jstring jid, jboolean enable, jboolean bearing) {}
void FN(setMyLocationBearing)(JNIEnv *env, jclass c, jstring jid, jdouble bearing) {}
void FN(selectLayer)(JNIEnv *env, jclass c, jstring jid, jint layer) {}
void FN(activateIndoorLevel)(JNIEnv *env, jclass c, jstring jid, jlong building, jint layer) {}
void FN(setUserIcon)(JNIEnv *env, jclass c, jstring jid, jstring key, jintArray w, jintArray h, jobjectArray px) {}
void FN(setUserImage)(JNIEnv *env, jclass c, jstring jid, jstring key, jint w, jint h, jintArray px) {}
void FN(setUserBearing)(JNIEnv *env, jclass c, jstring jid, jstring key, jdouble bearing) {}
void FN(setUserDrawPosition)(JNIEnv *env, jclass c, jstring jid, jstring key, jint position) {}
void FN(setUserForce)(JNIEnv *env, jclass c, jstring jid, jstring key, jboolean force) {}
void FN(setUserText)(JNIEnv *env, jclass c, jstring jid, jstring key, jobjectArray texts) {}
void FN(setUserLineColor)(JNIEnv *env, jclass c, jstring jid, jstring key, jint color) {}
void FN(setUserLineWidth)(JNIEnv *env, jclass c, jstring jid, jstring key, jfloat width) {}
void FN(setUserPolyColor)(JNIEnv *env, jclass c, jstring jid, jstring key, jint color) {}
void FN(setUserTransparency)(JNIEnv *env, jclass c, jstring jid, jstring key, jfloat transparency) {}
void FN(setUserZIndex)(JNIEnv *env, jclass c, jstring jid, jstring key, jint z) {}
