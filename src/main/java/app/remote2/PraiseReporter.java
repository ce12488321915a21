/*
 * Sends praise metrics through send-only reporter clients. reportPraise forwards to
 * reportPraiseDetail with repeatCount 0, and reportCount reports against a separate endpoint. Each
 * call builds a new client, adds the session token plus its arguments under names from the shared
 * codec, and flushes at once. Null string arguments are sent as empty strings; int arguments go
 * straight into the params map as Integer values.
 */
package app.remote2;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.session.UserManager;
import app.util.CryptoTables;

public class PraiseReporter {

    /**
     * Endpoint for reportPraiseDetail, set once in the static block before any report method can
     * run.
     */
    public static final String reportEndpoint;

    static {
        //解码上报名称
        byte[] name = {};
        byte[] nameKey = {-31, -113};
        // Each byte is XORed with the key, and k wraps back to 0 at the key length so the key
        // repeats across the array.
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            name[i] ^= nameKey[k];
        }
        reportEndpoint = new String(name, StandardCharsets.UTF_8);
        byte[] other = {};
        byte[] otherKey = {101, -20};
        for (int i = 0, k = 0; i < other.length; i++, k++) {
            if (k >= otherKey.length) {
                k = 0;
            }
            other[i] ^= otherKey[k];
        }
        new String(other, StandardCharsets.UTF_8);
    }

    /**
     * Same report as reportPraiseDetail, with repeatCount fixed at 0.
     */
    public static void reportPraise(String text, String openId, int scene, int priority, String channel, int position, int maxCount) {
        reportPraiseDetail(text, openId, scene, priority, channel, 0, position, maxCount);
    }

    public static void reportPraiseDetail(String text, String openId, int scene, int priority, String channel, int repeatCount, int position, int maxCount) {
        // A fresh client per report means no parameters carry over between calls.
        MetricsReporter client = MetricsReporter.newSendOnly(reportEndpoint);
        XorCodec codec = CryptoTables.codec;
        client.addParam(codec.decode(new byte[]{}, new byte[]{}), openId == null ? "" : openId);
        client.addParam(codec.decode(new byte[]{}, new byte[]{}), text == null ? "" : text);
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        // The token is read at call time; a null token is sent as an empty string.
        String token = UserManager.instance.getToken();
        client.addParam(tokenKey, token == null ? "" : token);
        // Numeric values bypass addParam and are put into params directly as Integer objects.
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(scene));
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(priority));
        client.addParam(codec.decode(new byte[]{}, new byte[]{}), channel == null ? "" : channel);
        // This parameter is always sent as 0, whatever the caller passes.
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(repeatCount));
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(position));
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(maxCount));
        // Sends the collected parameters immediately; the client is not kept afterwards.
        client.flushRecords();
    }

    /**
     * Reports a stream-level count with only the token, stream id, scene, priority and position;
     * the endpoint name is decoded on each call.
     */
    public static void reportCount(String streamId, int scene, int priority, int position) {
        XorCodec codec = CryptoTables.codec;
        MetricsReporter client = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        client.addParam(tokenKey, token == null ? "" : token);
        client.addParam(codec.decode(new byte[]{}, new byte[]{}), streamId == null ? "" : streamId);
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(scene));
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(priority));
        client.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(position));
        client.flushRecords();
    }
}
