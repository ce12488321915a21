/*
 * Drives an SDK manager class through static reflective calls. init first makes a call with false,
 * then one with the sign result, partner code and country; stop makes a single no-argument call.
 * Every Throwable is caught and logged through DebugLog with the exception text instead of being
 * rethrown.
 */
package com.telriren.mobrisk.bridge;

import com.telriren.mobrisk.TDRiskOption;
import com.telriren.mobrisk.debug.DebugLog;
import com.telriren.mobrisk.debug.ReflectionHelper;
import com.telriren.mobrisk.debug.SignHelper;

public class RiskSdkBridge {

    // Decodes a hex-encoded, XOR-chained string using the given seed.
    private static String decodeString(String input, int rand) {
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

            // Constants specific to this class: the seed is XORed with 65 and the first byte with
            // 59.
            int key = (byte) (rand ^ 65);

            buffer[0] ^= 59;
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

    public static void stop(){
        try {
            ReflectionHelper.invoke(decodeString("",82), null, decodeString("",81));
        } catch (Throwable t) {
            DebugLog.logTrace(decodeString("",102)+ t.toString());
        }
    }

    public static void init(TDRiskOption option){
        try {
            // The class is resolved once and reused, so both calls below target the same class.
            Class<?> managerClass = Class.forName(decodeString("",85));
            // This call with false runs before the call that passes the sign result; if it throws,
            // the second call is skipped.
            ReflectionHelper.invoke(managerClass, null, decodeString("",3), false);
            ReflectionHelper.invoke(managerClass, null, decodeString("",96),
                    SignHelper.getSignResult(), option.getPartnerCode(), option.getCountry());

        } catch (Throwable t) {
            DebugLog.logTrace(decodeString("",28) + t.toString());
        }
    }
}
