/*
 * Stand-in for the native library libSSJ (not available): the native methods that
 * com.plugin.network.Glue declares (loaded there with System.loadLibrary("SSJ"), so the file is
 * libSSJ.so on java.library.path). Built by stubs/native/build.sh with gcc and the JDK's jni.h.
 *
 * MAPEncodePWDStr / MAPEncodePWD: the password key codes, each as four lowercase hex digits of
 *   the code XOR 0x5A ("123456" -> "006b00680069006e006f006c"); a reversible scrambling, not a
 *   cipher. The bank-server stand-in (stubs/bank-server, bankserver.PinCodec) decodes it.
 * initData: the client check; this stand-in never verifies the client and returns 0, the value
 *   on which unnamed.ClientInitializer shows the "illegal client" toast.
 * The rest do the plainest thing: encode/decode and MAPencodeByte/MAPdecodeByte return a copy of
 *   the data, MAPdecodeStr returns its first argument, ByteToStr/StrToByte convert to and from
 *   hex, adstr returns "", stringFromJNI returns "SSJ", mdString returns null (no digest here),
 *   releaseData does nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define PWD_KEY 0x5A

static const char HEX[] = "0123456789abcdef";

/* Encodes the key codes as text; the caller frees the result. */
static char *encode_pwd(JNIEnv *env, jintArray data)
{
	jsize n = (*env)->GetArrayLength(env, data);
	jint *codes = (*env)->GetIntArrayElements(env, data, NULL);
	char *text = malloc((size_t) n * 4 + 1);
	for (jsize i = 0; i < n; i++) {
		unsigned v = ((unsigned) codes[i] ^ PWD_KEY) & 0xFFFF;
		text[i * 4] = HEX[(v >> 12) & 15];
		text[i * 4 + 1] = HEX[(v >> 8) & 15];
		text[i * 4 + 2] = HEX[(v >> 4) & 15];
		text[i * 4 + 3] = HEX[v & 15];
	}
	text[n * 4] = 0;
	(*env)->ReleaseIntArrayElements(env, data, codes, JNI_ABORT);
	return text;
}

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray src)
{
	if (src == NULL)
		return NULL;
	jsize n = (*env)->GetArrayLength(env, src);
	jbyteArray out = (*env)->NewByteArray(env, n);
	jbyte *b = (*env)->GetByteArrayElements(env, src, NULL);
	(*env)->SetByteArrayRegion(env, out, 0, n, b);
	(*env)->ReleaseByteArrayElements(env, src, b, JNI_ABORT);
	return out;
}

JNIEXPORT void JNICALL Java_com_plugin_network_Glue_releaseData(JNIEnv *env, jobject self)
{
}

JNIEXPORT jint JNICALL Java_com_plugin_network_Glue_initData(JNIEnv *env, jobject self, jobject context)
{
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_plugin_network_Glue_adstr(JNIEnv *env, jobject self, jobject context)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jbyteArray JNICALL Java_com_plugin_network_Glue_encode(JNIEnv *env, jobject self, jobject context, jbyteArray src)
{
	return copy_bytes(env, src);
}

JNIEXPORT jbyteArray JNICALL Java_com_plugin_network_Glue_decode(JNIEnv *env, jobject self, jobject context, jbyteArray src)
{
	return copy_bytes(env, src);
}

JNIEXPORT jstring JNICALL Java_com_plugin_network_Glue_ByteToStr(JNIEnv *env, jobject self, jbyteArray data)
{
	if (data == NULL)
		return NULL;
	jsize n = (*env)->GetArrayLength(env, data);
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	char *text = malloc((size_t) n * 2 + 1);
	for (jsize i = 0; i < n; i++) {
		text[i * 2] = HEX[((unsigned char) b[i]) >> 4];
		text[i * 2 + 1] = HEX[((unsigned char) b[i]) & 15];
	}
	text[n * 2] = 0;
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	jstring s = (*env)->NewStringUTF(env, text);
	free(text);
	return s;
}

static int hex_value(char c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 'a' && c <= 'f')
		return c - 'a' + 10;
	if (c >= 'A' && c <= 'F')
		return c - 'A' + 10;
	return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_plugin_network_Glue_StrToByte(JNIEnv *env, jobject self, jstring data)
{
	if (data == NULL)
		return NULL;
	const char *text = (*env)->GetStringUTFChars(env, data, NULL);
	jsize n = (jsize) (strlen(text) / 2);
	jbyteArray out = (*env)->NewByteArray(env, n);
	jbyte *b = malloc((size_t) n + 1);
	for (jsize i = 0; i < n; i++)
		b[i] = (jbyte) (hex_value(text[i * 2]) << 4 | hex_value(text[i * 2 + 1]));
	(*env)->SetByteArrayRegion(env, out, 0, n, b);
	free(b);
	(*env)->ReleaseStringUTFChars(env, data, text);
	return out;
}

JNIEXPORT jstring JNICALL Java_com_plugin_network_Glue_mdString(JNIEnv *env, jobject self, jbyteArray src)
{
	return NULL;
}

JNIEXPORT jstring JNICALL Java_com_plugin_network_Glue_stringFromJNI(JNIEnv *env, jobject self, jobject context)
{
	return (*env)->NewStringUTF(env, "SSJ");
}

JNIEXPORT jbyteArray JNICALL Java_com_plugin_network_Glue_MAPEncodePWD(JNIEnv *env, jobject self, jobject context, jintArray data)
{
	if (data == NULL)
		return NULL;
	char *text = encode_pwd(env, data);
	jsize n = (jsize) strlen(text);
	jbyteArray out = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) text);
	free(text);
	return out;
}

JNIEXPORT jstring JNICALL Java_com_plugin_network_Glue_MAPEncodePWDStr(JNIEnv *env, jobject self, jobject context, jintArray data)
{
	if (data == NULL)
		return NULL;
	char *text = encode_pwd(env, data);
	jstring s = (*env)->NewStringUTF(env, text);
	free(text);
	return s;
}

JNIEXPORT jbyteArray JNICALL Java_com_plugin_network_Glue_MAPencodeByte(JNIEnv *env, jobject self, jobject context, jbyteArray n, jbyteArray lat)
{
	return copy_bytes(env, n);
}

JNIEXPORT jbyteArray JNICALL Java_com_plugin_network_Glue_MAPdecodeByte(JNIEnv *env, jobject self, jobject context, jbyteArray n, jbyteArray lat)
{
	return copy_bytes(env, n);
}

JNIEXPORT jstring JNICALL Java_com_plugin_network_Glue_MAPdecodeStr(JNIEnv *env, jobject self, jstring n, jstring lat)
{
	return n;
}
