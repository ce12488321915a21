/*
 * Passes calls made on a dynamic proxy through to a TDRiskCallback, comparing the invoked method's
 * name with decoded strings. Three names are answered from the proxy itself. One more, taking a
 * single argument, is sent to onEvent as text when a callback is present, and null comes back for
 * every call except the three answered from the proxy.
 */
package com.telriren.mobrisk.callback;

import com.telriren.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RiskCallbackHandler implements InvocationHandler {

    public TDRiskCallback callback;

    public RiskCallbackHandler(TDRiskCallback callback) {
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
            // The caller's key is first combined with a fixed value, so each handler's decoder
            // works with its own effective key even for the same input key.
            key ^= 122 & 0xff;
            bytes[0] ^= 11;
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
        if (method.getName().equals(decodeString("", 28))) {
            return o.getClass().toString();
        } else if (method.getName().equals(decodeString("", 60))) {
            return o.getClass().hashCode();
        } else if (method.getName().equals(decodeString("", 30))) {
            // Reference comparison with the first argument, so only the proxy itself counts as
            // equal; a null argument array gives false.
            return (objects == null || o != objects[0]) ? false : true;
        }
        if (method.getName().equals(decodeString("", 9)) && objects.length == 1) {
            if (null != callback) {
                callback.onEvent(String.valueOf(objects[0]));
            }
        }
        return null;
    }
}
