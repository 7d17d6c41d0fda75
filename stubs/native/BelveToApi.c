/* Stand-in for the native BelveTo client library (libBelveToApi): only the natives the app calls,
 * over one TCP connection to the server stand-in (stubs/server, belveto.server.BelveToServer).
 *
 * Frame, both directions, big-endian:  u32 len | u8 kind | u32 seq | i32 code | payload (len-9 bytes)
 *   client -> server  1 LOGIN   payload = login JSON                       (reply: session user id, a 0 byte, JSON)
 *                     2 LOGOUT  no payload, no reply
 *                     3 ACTION  code = action id, payload = request JSON   (needs a login session)
 *                     4 ACTION0 code = action id, payload = request JSON   (no login needed)
 *                     5 FILE    payload = file URL                         (reply: the file's bytes)
 *   server -> client  0x81 REPLY  seq = the request's seq, code = error no (0 ok), payload as above
 *                     0x82 PUSH   seq 0, code = notify code, payload = JSON or empty
 * Callbacks come from the library's own threads: the reader (replies, pushes, dropped connection)
 * and the timer (timeouts, requests that could not be sent).
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <stdio.h>
#include <stdarg.h>
#include <string.h>
#include <stdint.h>
#include <unistd.h>
#include <fcntl.h>
#include <errno.h>
#include <poll.h>
#include <time.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <arpa/inet.h>

enum { K_LOGIN = 1, K_LOGOUT, K_ACTION, K_ACTION0, K_FILE, K_REPLY = 0x81, K_PUSH = 0x82 };
enum { E_FAIL = -1, E_PARAM = -4, E_TIMEOUT = -7, E_NOTCONNECT = -9 };	/* BelveToConst error codes */
enum { P_ACTION, P_LOGIN, P_DOWNLOAD, P_STREAM };
#define NSTREAM 16
#define MAXFRAME (64 << 20)

typedef struct Pend {
	int seq, type, action, gen, err, stream;
	long long deadline;
	jobject listener;	/* global ref */
	struct Pend *next;
} Pend;

typedef struct { int used, state, size, pos; unsigned char *data; } Stream;	/* state 0 waiting, 1 ready, -1 failed */

static JavaVM *jvm;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER, wmu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;
static int sock = -1, gen = 0, loggedIn = 0, nextSeq = 1, timerStarted = 0, port = 0;
static char host[64];
static jobject notifyL;
static Pend *pends;
static Stream streams[NSTREAM + 1];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { jvm = vm; return JNI_VERSION_1_6; }

static long long now_ms(void) {
	struct timespec t; clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static void put32(unsigned char *p, uint32_t v) { p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v; }
static uint32_t get32(const unsigned char *p) { return (uint32_t)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]; }

static int io_full(int fd, void *buf, size_t n, int rd) {
	unsigned char *p = buf;
	while (n > 0) {
		ssize_t r = rd ? recv(fd, p, n, 0) : send(fd, p, n, MSG_NOSIGNAL);
		if (r < 0 && errno == EINTR) continue;
		if (r <= 0) return -1;
		p += r; n -= r;
	}
	return 0;
}

/* Sends one frame if connection g is still the current one. */
static int send_frame(int g, int kind, int seq, int code, const void *data, int len) {
	unsigned char h[13];
	int r = -1, fd;
	put32(h, 9 + len); h[4] = kind; put32(h + 5, seq); put32(h + 9, (uint32_t)code);
	pthread_mutex_lock(&wmu);
	pthread_mutex_lock(&mu);
	fd = (sock >= 0 && gen == g) ? sock : -1;
	pthread_mutex_unlock(&mu);
	if (fd >= 0) {
		r = io_full(fd, h, 13, 0);
		if (r == 0 && len > 0) r = io_full(fd, (void *)data, len, 0);
		if (r != 0) shutdown(fd, SHUT_RDWR);	/* the reader sees the drop and fails what is pending */
	}
	pthread_mutex_unlock(&wmu);
	return r;
}

static JNIEnv *attach(void) {
	JNIEnv *env = NULL;
	(*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, NULL);
	return env;
}

static void check(JNIEnv *env) {
	if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
}

static jbyteArray bytes(JNIEnv *env, const unsigned char *data, int len) {
	if (!data) return NULL;
	jbyteArray a = (*env)->NewByteArray(env, len);
	if (a) (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *)data);
	return a;
}

static void call(JNIEnv *env, jobject l, const char *name, const char *sig, ...) {
	jclass c = (*env)->GetObjectClass(env, l);
	jmethodID m = (*env)->GetMethodID(env, c, name, sig);
	if (m) {
		va_list ap; va_start(ap, sig);
		(*env)->CallVoidMethodV(env, l, m, ap);
		va_end(ap);
	}
	check(env);
	(*env)->DeleteLocalRef(env, c);
}

/* Delivers the outcome of one request to its listener (or to its waiting file stream), then frees it. */
static void fire(JNIEnv *env, Pend *p, int err, const unsigned char *data, int len, const char *userId) {
	if (p->type == P_STREAM) {
		pthread_mutex_lock(&mu);
		Stream *s = &streams[p->stream];
		if (err == 0 && (s->data = malloc(len ? len : 1))) { memcpy(s->data, data, len); s->size = len; s->pos = 0; s->state = 1; }
		else s->state = -1;
		pthread_cond_broadcast(&cv);
		pthread_mutex_unlock(&mu);
	} else if (p->listener && env) {
		jbyteArray a = err == 0 ? bytes(env, data, len) : NULL;
		if (p->type == P_ACTION) call(env, p->listener, "onActionComplete", "(II[B)V", p->action, err, a);
		else if (p->type == P_LOGIN) {
			jstring u = userId ? (*env)->NewStringUTF(env, userId) : NULL;
			call(env, p->listener, "onLoginComplete", "(ILjava/lang/String;[B)V", err, u, a);
			if (u) (*env)->DeleteLocalRef(env, u);
		} else {
			if (err == 0) call(env, p->listener, "onProgress", "(J[B)V", (jlong)len, (jbyteArray)NULL);
			call(env, p->listener, "onComplete", "(I[B)V", err, a);
		}
		if (a) (*env)->DeleteLocalRef(env, a);
	}
	if (p->listener && env) (*env)->DeleteGlobalRef(env, p->listener);
	free(p);
}

static void notify(JNIEnv *env, int code, const unsigned char *data, int len) {
	if (!env) return;
	pthread_mutex_lock(&mu);
	jobject l = notifyL ? (*env)->NewGlobalRef(env, notifyL) : NULL;
	pthread_mutex_unlock(&mu);
	if (!l) return;
	jbyteArray a = len > 0 ? bytes(env, data, len) : NULL;
	call(env, l, "onNotification", "(I[B)V", code, a);
	if (a) (*env)->DeleteLocalRef(env, a);
	(*env)->DeleteGlobalRef(env, l);
}

static void *reader(void *arg) {
	int fd = ((int *)arg)[0], g = ((int *)arg)[1], cur;
	free(arg);
	JNIEnv *env = attach();
	unsigned char h[4], *buf;
	Pend *p, **pp, *failed = NULL;
	for (;;) {
		if (io_full(fd, h, 4, 1)) break;
		uint32_t len = get32(h);
		if (len < 9 || len > MAXFRAME || !(buf = malloc(len))) break;
		if (io_full(fd, buf, len, 1)) { free(buf); break; }
		int kind = buf[0], seq = (int)get32(buf + 1), code = (int)get32(buf + 5), n = len - 9;
		unsigned char *data = buf + 9;
		if (kind == K_REPLY) {
			const char *uid = NULL;
			pthread_mutex_lock(&mu);
			for (pp = &pends; (p = *pp) && !(p->seq == seq && p->gen == g); pp = &p->next);
			if (p) *pp = p->next;
			if (p && p->type == P_LOGIN) {
				unsigned char *z = memchr(data, 0, n);
				if (z) { uid = (const char *)data; n -= z + 1 - data; data = z + 1; }
				if (code == 0 && gen == g) loggedIn = uid && *uid;	/* an empty id means no session on this connection */
			}
			pthread_mutex_unlock(&mu);
			if (p) fire(env, p, code, data, n, uid && *uid ? uid : NULL);
		} else if (kind == K_PUSH) {
			if (code == -2) { pthread_mutex_lock(&mu); if (gen == g) loggedIn = 0; pthread_mutex_unlock(&mu); }
			notify(env, code, data, n);
		}
		free(buf);
	}
	/* connection gone: fail everything sent on it; an unexpected drop also tells the notify listener */
	pthread_mutex_lock(&mu);
	cur = sock == fd && gen == g;
	if (cur) { sock = -1; loggedIn = 0; }
	for (pp = &pends; (p = *pp);) {
		if (p->gen == g) { *pp = p->next; p->next = failed; failed = p; }
		else pp = &p->next;
	}
	pthread_mutex_unlock(&mu);
	pthread_mutex_lock(&wmu);
	close(fd);
	pthread_mutex_unlock(&wmu);
	while ((p = failed)) { failed = p->next; fire(env, p, E_NOTCONNECT, NULL, 0, NULL); }
	if (cur) notify(env, -1, NULL, 0);
	if (env) (*jvm)->DetachCurrentThread(jvm);
	return NULL;
}

static void *timer(void *arg) {
	JNIEnv *env = attach();
	for (;;) {
		Pend *p, **pp, *due = NULL;
		long long t = now_ms();
		pthread_mutex_lock(&mu);
		for (pp = &pends; (p = *pp);) {
			if (p->deadline <= t) { *pp = p->next; p->next = due; due = p; }
			else pp = &p->next;
		}
		pthread_mutex_unlock(&mu);
		while ((p = due)) { due = p->next; fire(env, p, p->err ? p->err : E_TIMEOUT, NULL, 0, NULL); }
		usleep(50000);
	}
	return NULL;
}

static void start_thread(void *(*fn)(void *), void *arg) {
	pthread_t t;
	pthread_attr_t a;
	pthread_attr_init(&a);
	pthread_attr_setdetachstate(&a, PTHREAD_CREATE_DETACHED);
	pthread_create(&t, &a, fn, arg);
	pthread_attr_destroy(&a);
}

/* Connects to host:port (3 s limit) and starts its reader; called with mu held. */
static int open_conn_locked(void) {
	struct sockaddr_in sa;
	struct pollfd pf;
	int fd, err = 0, one = 1;
	socklen_t el = sizeof err;
	if (sock >= 0) return 0;
	memset(&sa, 0, sizeof sa);
	sa.sin_family = AF_INET;
	sa.sin_port = htons(port);
	if (!host[0] || inet_pton(AF_INET, host, &sa.sin_addr) != 1) return -1;
	if ((fd = socket(AF_INET, SOCK_STREAM, 0)) < 0) return -1;
	fcntl(fd, F_SETFL, O_NONBLOCK);
	if (connect(fd, (struct sockaddr *)&sa, sizeof sa) != 0) {
		pf.fd = fd; pf.events = POLLOUT;
		if (errno != EINPROGRESS || poll(&pf, 1, 3000) != 1
				|| getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &el) != 0 || err != 0) { close(fd); return -1; }
	}
	fcntl(fd, F_SETFL, 0);
	setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
	sock = fd; gen++; loggedIn = 0;
	int *arg = malloc(2 * sizeof(int));
	arg[0] = fd; arg[1] = gen;
	start_thread(reader, arg);
	return 0;
}

static void ensure_timer(void) {
	pthread_mutex_lock(&mu);
	if (!timerStarted) { timerStarted = 1; start_thread(timer, NULL); }
	pthread_mutex_unlock(&mu);
}

/* Queues a request (reconnecting if the connection was lost) and sends it; its outcome arrives via fire(). */
static void request(JNIEnv *env, int type, int kind, int code, const void *data, int len, jobject l, int timeout, int stream) {
	Pend *p = calloc(1, sizeof *p);
	int g, ok;
	ensure_timer();
	p->type = type; p->action = code; p->stream = stream;
	p->listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
	p->deadline = now_ms() + (timeout > 0 ? timeout : 30) * 1000LL;
	pthread_mutex_lock(&mu);
	ok = open_conn_locked() == 0;
	if (!ok) { p->err = E_NOTCONNECT; p->deadline = 0; }	/* the timer reports it */
	p->seq = nextSeq++; p->gen = g = gen;
	p->next = pends; pends = p;
	pthread_mutex_unlock(&mu);
	if (ok) send_frame(g, kind, p->seq, code, data, len);
}

static void request_bytes(JNIEnv *env, int type, int kind, int code, jbyteArray data, jobject l, int timeout) {
	int len = data ? (*env)->GetArrayLength(env, data) : 0;
	jbyte *b = data ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
	request(env, type, kind, code, b, len, l, timeout, 0);
	if (b) (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
}

static void request_url(JNIEnv *env, int type, jstring url, jobject l, int timeout, int stream) {
	const char *u = url ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
	request(env, type, K_FILE, 0, u ? u : "", u ? (int)strlen(u) : 0, l, timeout, stream);
	if (u) (*env)->ReleaseStringUTFChars(env, url, u);
}

JNIEXPORT jint JNICALL Java_BelveTo_Common_BelveToApi_SetUp(JNIEnv *env, jclass c, jobject opt) {
	if (!opt) return E_PARAM;
	jclass oc = (*env)->GetObjectClass(env, opt);
	jfieldID fip = (*env)->GetFieldID(env, oc, "serverIp", "Ljava/lang/String;");
	jfieldID fport = fip ? (*env)->GetFieldID(env, oc, "serverTcpPort", "S") : NULL;
	if (!fport) { (*env)->ExceptionClear(env); return E_PARAM; }
	jstring js = (*env)->GetObjectField(env, opt, fip);
	int np = (unsigned short)(*env)->GetShortField(env, opt, fport), r;
	const char *ip = js ? (*env)->GetStringUTFChars(env, js, NULL) : NULL;
	if (!ip) return E_PARAM;
	pthread_mutex_lock(&mu);
	int reuse = sock >= 0 && port == np && strcmp(host, ip) == 0, g = gen;
	if (!reuse) {
		if (sock >= 0) { shutdown(sock, SHUT_RDWR); sock = -1; }	/* its reader fails what was pending on it */
		snprintf(host, sizeof host, "%s", ip);
		port = np;
	}
	loggedIn = 0;
	r = open_conn_locked();
	pthread_mutex_unlock(&mu);
	(*env)->ReleaseStringUTFChars(env, js, ip);
	/* same server, still connected (the app set up again): keep the connection, start a new session on it */
	if (reuse) send_frame(g, K_LOGOUT, 0, 0, NULL, 0);
	ensure_timer();
	return r == 0 ? 0 : E_NOTCONNECT;
}

JNIEXPORT void JNICALL Java_BelveTo_Common_BelveToApi_Login(JNIEnv *env, jclass c, jbyteArray data, jobject l, jint timeout) {
	request_bytes(env, P_LOGIN, K_LOGIN, 0, data, l, timeout);
}

JNIEXPORT jint JNICALL Java_BelveTo_Common_BelveToApi_LogOut(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&mu);
	int g = gen, up = sock >= 0;
	loggedIn = 0;
	pthread_mutex_unlock(&mu);
	if (up) send_frame(g, K_LOGOUT, 0, 0, NULL, 0);
	return 0;
}

JNIEXPORT void JNICALL Java_BelveTo_Common_BelveToApi_DoActionAsyn(JNIEnv *env, jclass c, jint action, jbyteArray data, jobject l, jint timeout) {
	request_bytes(env, P_ACTION, K_ACTION, action, data, l, timeout);
}

JNIEXPORT void JNICALL Java_BelveTo_Common_BelveToApi_DoActionWithouLoginAsyn(JNIEnv *env, jclass c, jint action, jbyteArray data, jobject l, jint timeout) {
	request_bytes(env, P_ACTION, K_ACTION0, action, data, l, timeout);
}

JNIEXPORT jint JNICALL Java_BelveTo_Common_BelveToApi_RegisterNofifyListener(JNIEnv *env, jclass c, jobject l) {
	pthread_mutex_lock(&mu);
	if (notifyL) (*env)->DeleteGlobalRef(env, notifyL);
	notifyL = l ? (*env)->NewGlobalRef(env, l) : NULL;
	int r = sock >= 0 ? gen : -1;
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL Java_BelveTo_Common_BelveToApi_UnRegisterNofifyListener(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&mu);
	if (notifyL) (*env)->DeleteGlobalRef(env, notifyL);
	notifyL = NULL;
	pthread_mutex_unlock(&mu);
	return 0;
}

/* true while there is no connection or no login session on it (before login, after LogOut or a kick-out) */
JNIEXPORT jboolean JNICALL Java_BelveTo_Common_BelveToApi_IsDisconnected(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&mu);
	int r = !(sock >= 0 && loggedIn);
	pthread_mutex_unlock(&mu);
	return r ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_BelveTo_Common_BelveToApi_DownloadFile(JNIEnv *env, jclass c, jstring url, jint timeout, jobject l) {
	request_url(env, P_DOWNLOAD, url, l, timeout, 0);
}

/* Fetches the whole file at once; the handle then hands it out in packets. */
JNIEXPORT jint JNICALL Java_BelveTo_Common_BelveToApi_OpenFileStream(JNIEnv *env, jclass c, jstring url) {
	int h;
	pthread_mutex_lock(&mu);
	for (h = 1; h <= NSTREAM && streams[h].used; h++);
	if (h <= NSTREAM) memset(&streams[h], 0, sizeof(Stream)), streams[h].used = 1;
	pthread_mutex_unlock(&mu);
	if (h > NSTREAM) return 0;
	request_url(env, P_STREAM, url, NULL, 30, h);
	pthread_mutex_lock(&mu);
	while (streams[h].state == 0) pthread_cond_wait(&cv, &mu);
	if (streams[h].state < 0) streams[h].used = 0, h = 0;
	pthread_mutex_unlock(&mu);
	return h;
}

static Stream *stream(int h) { return h > 0 && h <= NSTREAM && streams[h].used && streams[h].state == 1 ? &streams[h] : NULL; }

JNIEXPORT jint JNICALL Java_BelveTo_Common_BelveToApi_GetFileStreamSize(JNIEnv *env, jclass c, jint h) {
	pthread_mutex_lock(&mu);
	Stream *s = stream(h);
	int r = s ? s->size : E_FAIL;
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL Java_BelveTo_Common_BelveToApi_ReadFileStream(JNIEnv *env, jclass c, jint h, jbyteArray buf) {
	int n = E_FAIL;
	pthread_mutex_lock(&mu);
	Stream *s = stream(h);
	if (s && buf) {
		n = s->size - s->pos;
		if (n > 2048) n = 2048;
		if (n > (*env)->GetArrayLength(env, buf)) n = (*env)->GetArrayLength(env, buf);
		(*env)->SetByteArrayRegion(env, buf, 0, n, (const jbyte *)s->data + s->pos);
		s->pos += n;
	}
	pthread_mutex_unlock(&mu);
	return n;
}

JNIEXPORT jint JNICALL Java_BelveTo_Common_BelveToApi_CloseFileStream(JNIEnv *env, jclass c, jint h) {
	pthread_mutex_lock(&mu);
	Stream *s = stream(h);
	if (s) { free(s->data); memset(s, 0, sizeof *s); }
	pthread_mutex_unlock(&mu);
	return s ? 0 : E_FAIL;
}
