/*
 * Gets a sign result from a static no-argument reflective call and converts it into a
 * TDAPISignResult by reading three values off the returned object. A null result yields a default
 * with an empty token, errorCode and errorMessage.
 */
package com.telriren.mobrisk.bridge;

import android.content.Context;

import com.telriren.mobrisk.TDAPISignResult;
import com.telriren.mobrisk.debug.ReflectionHelper;

public class SignResultProvider {

    /**
     * Static fields initialize in textual order by calling the static decodeString defined below.
     */
    private static final String SIGN_FIELD_A = decodeString("",9);
    private static final String SIGN_FIELD_B = decodeString("",116);
    /**
     * Error code shared by the default result and by convert when the error value is null.
     */
    private static int errorCode = 4002;
    private static String errorMessage = decodeString("",41);


    private static TDAPISignResult createDefault() {
        return new TDAPISignResult("", errorCode, errorMessage);
    }

    public static TDAPISignResult sign(Context context, String appCode) {
        // Uses the invoke form with explicit empty parameter-type and argument arrays.
        Object result = ReflectionHelper.invoke(decodeString("",41), null, decodeString("",57), new Class[]{},
                new Object[]{});
        if (result != null) {
            return convert(result);
        }
        return createDefault();
    }


    private static TDAPISignResult convert(Object input) {
        // Each getter is looked up with its own decoded class name and method name.
        Object signToken = ReflectionHelper.invoke(decodeString("",70), input, decodeString("",119));
        Object error = ReflectionHelper.invoke(decodeString("",84), input, decodeString("",46));
        Object errorMessage = ReflectionHelper.invoke(decodeString("",27), input, decodeString("",107));
        // Any non-null error value maps to 0 and null maps to 4002, so the library's own value is
        // not passed through. The local errorMessage hides the static field, and a non-String
        // value makes the casts throw, which is not caught here.
        return new TDAPISignResult(
                (String) signToken,
                error == null ? errorCode : 0,
                (String) errorMessage);
    }



    // Decodes a hex-encoded, XOR-chained string using the given seed.
    private static String decodeString(String input, int seed) {
        try {
            String KEY = "";
            int len = input.length() / 2;
            byte buffer[] = new byte[len];
            int left;
            int right;
            char[] chars = input.toCharArray();
            for (int i = 0; i < len; i++) {
                left = KEY.indexOf(chars[2 * i]) << 4;
                right = KEY.indexOf(chars[2 * i + 1]);
                buffer[i] = (byte) (left | right);
            }

            // Constants specific to this class: the seed is XORed with 40 and the first byte with
            // 62.
            int key = (byte) (seed ^ 40);

            buffer[0] ^= 62;
            byte tmp = buffer[0];
            for (int i = 1; i < len; i++) {
                buffer[i] = (byte) (tmp ^ buffer[i] ^ key);
                tmp = buffer[i];
            }

            return new String(buffer, "");


        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
