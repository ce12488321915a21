/*
 * Maps a key string to one of five trace values. A recognized key triggers two static reflective
 * calls, the second passing the current sign result and its serialized form. An unrecognized key
 * is only logged through DebugLog, and a null or empty key does nothing.
 */
package com.telriren.mobrisk.bridge;

import android.text.TextUtils;

import com.telriren.mobrisk.debug.DebugLog;
import com.telriren.mobrisk.debug.ReflectionHelper;
import com.telriren.mobrisk.debug.SignHelper;
import com.telriren.mobrisk.debug.SignSerializer;

public class DebugFlags {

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

            // Same decoding scheme as the other bridge classes, but with its own constants: the
            // seed is XORed with 83 and the first byte with 119.
            int key = (byte) (seed ^ 83);

            buffer[0] ^= 119;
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


    public static void applyKey(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Stays null when no branch matches, which selects the logging path below.
        String trace = null;
        if (key.equals(decodeString("",33))) {
            trace = decodeString("",27);
        } else if (key.equals(decodeString("",25))) {
            trace = decodeString("",122);
        } else if (key.equals(decodeString("",93))) {
            trace = decodeString("",56);
        } else if (key.equals(decodeString("",14))) {
            trace = decodeString("",21);
        } else if (key.equals(decodeString("",103))) {
            trace = decodeString("",121);
        }
        if (trace == null) {
            DebugLog.logTrace(decodeString("",2) + key);
        } else {
            // Both calls share one try, so if the first throws the second is skipped; any
            // Throwable is discarded without logging.
            try {
                ReflectionHelper.invoke(decodeString("",112), null, decodeString("",61), trace);
                // getSignResult is called twice: once passed directly and once through
                // SignSerializer.serialize, with 0 and a decoded name between them.
                ReflectionHelper.invoke(decodeString("",37), null, decodeString("",7),
                        SignHelper.getSignResult(), 0, decodeString("",37),
                        SignSerializer.serialize(SignHelper.getSignResult()));
            } catch (Throwable t) {
            }
        }
    }
}
