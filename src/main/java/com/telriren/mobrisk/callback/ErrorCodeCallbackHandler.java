/*
 * Routes calls made on a dynamic proxy to a TDErrorCodeCallback by matching the invoked method's
 * name against decoded strings. Three names are answered from the proxy's own class and identity.
 * A fourth, called with exactly two arguments, is forwarded to onResult when a callback is set.
 * Every call returns null except the three answered from the proxy.
 */
package com.telriren.mobrisk.callback;

import com.telriren.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ErrorCodeCallbackHandler implements InvocationHandler {

    public TDErrorCodeCallback callback;

    public ErrorCodeCallbackHandler(TDErrorCodeCallback callback) {
        this.callback = callback;
    }

    // Decodes an obfuscated hex string with a chained XOR.
    private static String decodeString(String encoded, int key) {
        try {
            int length = encoded.length();
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length / 2];
            // Each pair of characters yields one byte, the first supplying the high four bits, so
            // an odd trailing character is ignored.
            for (int i = 0; i < length / 2; ++i) {
                bytes[i] = (byte)(("".indexOf(chars[i * 2]) << 4) | ("".indexOf(chars[i * 2 + 1])));
            }
            key ^= 42 & 0xff;
            bytes[0] ^= 69;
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
        if (method.getName().equals(decodeString("", 46))) {
            return o.getClass().toString();
        } else if (method.getName().equals(decodeString("", 33))) {
            return o.getClass().hashCode();
        } else if (method.getName().equals(decodeString("", 91))) {
            return (objects == null || o != objects[0]) ? false : true;
        }
        if (method.getName().equals(decodeString("", 116)) && objects.length == 2) {
            if (null != callback) {
                // The first argument is cast to Integer and the second turned into text with
                // String.valueOf, so a null message arrives as "null".
                callback.onResult((Integer) objects[0], String.valueOf(objects[1]));
            }
        }
        return null;
    }
}
