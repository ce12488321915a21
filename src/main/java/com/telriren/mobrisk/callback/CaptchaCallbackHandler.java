/*
 * Turns calls on a dynamic proxy into calls on a TDRiskCaptchaCallback, choosing the action by
 * comparing the invoked method's name with strings from the private decoder. Three names are
 * answered from the proxy's own class and identity, and the rest reach the callback only when it
 * is non-null. A forwarded success or failure call also clears the shared CaptchaState.inProgress
 * flag, while the onReady path leaves it alone.
 */
package com.telriren.mobrisk.callback;

import com.telriren.mobrisk.TDRiskCaptchaCallback;
import com.telriren.mobrisk.captcha.CaptchaState;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CaptchaCallbackHandler implements InvocationHandler {

    /**
     * Public and may be null; when null, every delegated call is dropped and CaptchaState is left
     * unchanged.
     */
    public TDRiskCaptchaCallback callback;

    public CaptchaCallbackHandler(TDRiskCaptchaCallback callback) {
        this.callback = callback;
    }

    // Decodes an obfuscated hex string with a chained XOR.
    private static String decodeString(String encoded, int key) {
        try {
            int length = encoded.length();
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length / 2];
            for (int i = 0; i < length / 2; ++i) {
                bytes[i] = (byte)(("".indexOf(chars[i * 2]) << 4) | ("".indexOf(chars[i * 2 + 1])));
            }
            key ^= 103 & 0xff;
            bytes[0] ^= 58;
            byte prevByte = bytes[0];
            for(int j = 1; j < bytes.length; ++j) {
                bytes[j] = (byte) (prevByte ^ bytes[j] ^ key);
                prevByte = bytes[j];
            }
            return new String(bytes, "");
        }
        catch (Exception e){e.printStackTrace();}
        return "";
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        if (method.getName().equals(decodeString("", 119))) {
            return o.getClass().toString();
        } else if (method.getName().equals(decodeString("", 109))) {
            return o.getClass().hashCode();
        } else if (method.getName().equals(decodeString("", 114))) {
            // True only when the first argument is this very proxy instance, compared by
            // reference; a null argument array gives false.
            return (objects == null || o != objects[0]) ? false : true;
        }
        if (callback != null) {
            if (method.getName().equals(decodeString("", 116))) {
                callback.onReady();
            } else {
                if (method.getName().equals(decodeString("", 37)) && objects.length == 1) {
                    callback.onSuccess(String.valueOf(objects[0]));
                } else {
                    // A wrong name or argument count returns here, before the in-progress flag is
                    // cleared, so that flag stays set.
                    if (!method.getName().equals(decodeString("", 81)) || objects.length != 2) {
                        return null;
                    }
                    callback.onFailed((Integer) objects[0], String.valueOf(objects[1]));
                }
                // the captcha has finished, either way
                CaptchaState.inProgress = false;
            }
        }
        return null;
    }
}
