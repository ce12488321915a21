/*
 * Starts a captcha flow in a separately loaded library using reflection only. It creates a config
 * object by class name, fills it from a TDRiskOption through setter calls, and builds a captcha
 * object from it together with a dynamic proxy that forwards the library's callbacks to a
 * TDRiskCaptchaCallback. The captcha then gets a country setting and is started. Class and method
 * names come from decodeString instead of literals, and a static flag plus timestamp throttle
 * repeated launches.
 */
package com.telriren.mobrisk.bridge;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telriren.mobrisk.TDRiskCaptchaCallback;
import com.telriren.mobrisk.TDRiskOption;
import com.telriren.mobrisk.callback.CaptchaCallbackHandler;
import com.telriren.mobrisk.debug.ReflectionHelper;

import java.lang.reflect.Proxy;

public class CaptchaLauncher {

    /**
     * Set only after the start call returns without throwing; launch reads it together with
     * lastLaunchTime to decide whether to throttle.
     */
    public static boolean launched = false;
    /**
     * Uptime in milliseconds from elapsedRealtime, so changes to the wall clock do not move the
     * throttle window.
     */
    private static long lastLaunchTime = 0;

    // Decodes a hex-encoded, XOR-chained string using the given seed.
    private static String decodeString(String input, int padding) {
        try {
            String KEY = "";
            int len = input.length() / 2;
            byte buffer[] = new byte[len];
            int left;
            int right;
            char[] chars = input.toCharArray();
            // Each pair of characters becomes one byte: the first character's index in KEY is the
            // high nibble and the second's is the low nibble; len rounds down, so an odd trailing
            // character is ignored.
            for (int i = 0; i < len; i++) {
                left = KEY.indexOf(chars[2 * i]) << 4;
                right = KEY.indexOf(chars[2 * i + 1]);
                buffer[i] = (byte) (left | right);
            }

            // The value is narrowed to a signed byte and widened back to int; only its low 8 bits
            // matter in the XOR below. With padding 76 it is 0, so each byte is just XORed with
            // the previous decoded byte.
            int key = (byte) (padding ^ 76);

            buffer[0] ^= 36;
            byte tmp = buffer[0];
            // Each byte is XORed with the previous already decoded byte and key, so decoding must
            // run left to right and every byte depends on all before it.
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



    /**
     * Any exception in the reflective steps, including a NullPointerException from a null country
     * in applyCountry, is printed and swallowed; launched then stays false, and the callback proxy
     * may never be handed to the library.
     */
    public static void launch(Activity activity, TDRiskOption riskOption, final TDRiskCaptchaCallback callback){
        // Ignore repeated launches within one second
        if (launched && SystemClock.elapsedRealtime() - lastLaunchTime <= 1000) {
            return;
        }
        // The timestamp is refreshed before the try, even for attempts that fail. Example: after a
        // successful launch at 5000 ms, a call at 5800 returns early and a call at 6001 proceeds.
        lastLaunchTime = SystemClock.elapsedRealtime();
        try {
            Class<?> captchaConfigClass = Class.forName(decodeString("",86));
            Object config = captchaConfigClass.newInstance();
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",88), riskOption.getPartnerCode());
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",74), riskOption.getAppName());
            String lang = riskOption.getLanguage();
            // Language is forwarded only when it is all digits and positive: "3" sets 3, while "0"
            // or "en" keeps the config default. A digit string too large for an int makes parseInt
            // throw, and that aborts the whole launch.
            if(!TextUtils.isEmpty(lang) && TextUtils.isDigitsOnly(lang)){
                int language = Integer.parseInt(lang);
                if(language > 0){
                    ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",56), language);
                }
            }
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",4), riskOption.getOpenLog());
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",108), riskOption.getNoFMDevice());
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",90), riskOption.getNeedSeqid());
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",106), riskOption.getTapToClose());
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",55), riskOption.getHideLoadHud());
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",13), riskOption.getHideWebCloseButton());
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",79), riskOption.getSkipCaptcha());
            ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",95), riskOption.getMfaId());
            Class<?> captchaClass = Class.forName(decodeString("",73));
            Class<?> interfaceClazz = Class.forName(decodeString("",20));
            // The proxy uses the captcha class's loader so the interface resolves from the same
            // library; every call on that interface goes to CaptchaCallbackHandler.
            Object proxyInterface = Proxy.newProxyInstance(captchaClass.getClassLoader(),
                    new Class<?>[]{interfaceClazz}, new CaptchaCallbackHandler(callback));
            // The object this config method returns is passed with the activity and the proxy to a
            // static factory on captchaClass (null target).
            Object captchaInstance = ReflectionHelper.invoke(captchaConfigClass, config, decodeString("",73));
            Object captcha = ReflectionHelper.invoke(captchaClass, null, decodeString("",119), activity, captchaInstance, proxyInterface);
            // Country must be applied after the captcha is created and before the start call
            // below.
            applyCountry(captcha, riskOption.getCountry());
            ReflectionHelper.invoke(captchaClass, captcha, decodeString("",98));
            launched = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a method name and a decode seed from three known country values, with a fourth pair
     * for any other value, then makes one reflective call on captcha passing the decoded value,
     * the method name and 1.
     */
    private static void applyCountry(Object captcha, String country) {
        int code;
        String method;
        if (country.equals(decodeString("",5))) {
            method = decodeString("",94);
            code = 12;
        } else if (country.equals(decodeString("",43))) {
            method = decodeString("",122);
            code = 48;
        } else if (country.equals(decodeString("",50))) {
            method = decodeString("",100);
            code = 120;
        } else {
            method = decodeString("",46);
            code = 25;
        }

        String value = decodeString("", code);
        ReflectionHelper.invoke(decodeString("",62), captcha, decodeString("",83), value, method, 1);
    }
}
