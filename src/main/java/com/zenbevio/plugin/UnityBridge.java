/*
 * Relays messages, requests and reports from Unity to one statically registered
 * ILMUnityMessageCallBack. Each send method first runs several decode calls on the shared
 * BitFormatter.codec and reads the current thread's name. It then passes its arguments unchanged
 * to the matching callback method if one is set. Because the callback field is static, one
 * setCallBack call serves every instance, and nothing is delivered before it.
 */
package com.zenbevio.plugin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.crypto.XorCodec;

import app.util4.BitFormatter;

public class UnityBridge {
    public void SendMessageToNative(String str, String str2, UnityMessageCallBack unityMessageCallBack) {
        byte[] bytes = {};
        XorCodec codec = BitFormatter.codec;
        codec.decode(bytes, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(unityMessageCallBack);
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getName();
        // callBack stays null until setCallBack runs, so messages sent before then are dropped
        // without notice.
        if (null != callBack) {
            callBack.LMSendMessageToNative(str, str2, unityMessageCallBack);
        }
    }

    public void SendRequestToNative(String str, String str2, String str3, UnityRequestCallBack unityRequestCallBack) {
        byte[] bytes = {};
        XorCodec codec = BitFormatter.codec;
        codec.decode(bytes, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(unityRequestCallBack);
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getName();
        if (null != callBack) {
            callBack.LMSendRequestToNative(str, str2, str3, unityRequestCallBack);
        }
    }

    public void SendReportToNative(int i, String str) {
        byte[] bytes = {};
        XorCodec codec = BitFormatter.codec;
        codec.decode(bytes, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getName();
        if (null != callBack) {
            callBack.LMSendReportToNative(i, str);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops delivery.
     */
    public static void setCallBack(ILMUnityMessageCallBack iLMUnityMessageCallBack) {
        callBack = iLMUnityMessageCallBack;
    }

    public static ILMUnityMessageCallBack callBack;
    private static final String TAG;

    // XOR-decodes the tag with a repeating key
    static {
        byte[] bytes = {};
        byte[] key = {0, 0};
        int length = bytes.length;
        int keyLength = key.length;
        // i walks the data while k walks the key and wraps to zero at its end, so with a two-byte
        // key the bytes at positions 0, 1, 2, 3 use key bytes 0, 1, 0, 1.
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bytes, charset);
    }
}
