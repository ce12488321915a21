/*
 * Stateless static helpers that build strings from numbers, tokens, time stamps and system
 * properties, then either return them or store them in a map or Preferences. They also apply color
 * resources from ResourceProvider to views and check whether a file exists. Methods that take a
 * StringBuilder append to the caller's builder in place and return or store its whole contents,
 * including anything the caller appended earlier.
 */
package app.params;

import android.view.View;
import android.widget.TextView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.crash.CrashHandler2;

import app.crypto.XorCodec;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.async.pool.ParamEncoder;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.support2.Preferences;

public final class ViewHelper {
    public static String putIntAndEncode(int number, Map params, String key, Map map) {
        // The number is stored in params, but the encoded result comes from map; the two can be
        // different maps.
        params.put(key, Integer.toString(number));
        return ParamEncoder.encode(map);
    }

    public static String concat(long number, String suffix) {
        // For example, concat(12, "s") gives "12s".
        return number + suffix;
    }

    public static String appendToken(UserManager manager, StringBuilder sb) {
        sb.append(manager.getToken());
        return sb.toString();
    }

    public static String appendTimeAndSuffix(StringBuilder sb, String suffix) {
        // Appends the current epoch time in milliseconds.
        long time = System.currentTimeMillis();
        sb.append(time);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendPropertyOrDecoded(XorCodec cipher, byte[] keyPart1, byte[] keyPart2, String key, StringBuilder sb, String suffix) {
        String decrypt = cipher.decode(keyPart1, keyPart2);
        // The decoded value serves only as the fallback when the system property named by key is
        // not set.
        decrypt = CrashHandler2.getSystemPropertyOrDefault(key, decrypt);
        sb.append(decrypt);
        sb.append(suffix);
        return sb.toString();
    }

    public static void setBackgroundColorRes(int num, View view) {
        ResourceProvider provider = ResourceProvider.getInstance();
        // num is a color resource id, resolved to a color value before use.
        int param = provider.getColor(num);
        view.setBackgroundColor(param);
    }

    public static void setTextColorRes(int num, TextView view) {
        ResourceProvider provider = ResourceProvider.getInstance();
        int param = provider.getColor(num);
        view.setTextColor(param);
    }

    public static void putConcatenated(String part1, String part2, Map map, String key) {
        String combined = part1 + part2;
        map.put(key, combined);
    }

    public static void putJoined(int number, String suffix, Map map, String key) {
        map.put(key, number + suffix);
    }

    public static void appendAndPut(StringBuilder sb, int number, String suffix, Map map, String key) {
        sb.append(number);
        sb.append(suffix);
        String result = sb.toString();
        map.put(key, result);
    }

    public static void appendAndStore(StringBuilder sb, String suffix, Preferences prefs, String key) {
        sb.append(suffix);
        String result = sb.toString();
        // The built string is passed first and key second.
        prefs.save(result, key);
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        // Returns false for a missing path; the file is not opened.
        return file.exists();
    }
}
