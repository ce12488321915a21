/*
 * Static helpers that each combine a few StringBuilder appends with one follow-up call: reading or
 * writing a preference under a composed key, loading a URL, writing a log line, showing a toast
 * with click tracking, or a repeating-key XOR decode. In each builder-based helper, the builder's
 * existing contents become the prefix of the result, so callers pass a builder that already holds
 * the start of the key or text.
 */
package app.chat11;

import app.util4.SeededCharTable;
import app.util4.SeededCharTableAlt;
import app.crypto.XorCodec;
import app.dialog6.TextValidator;
import app.support2.Preferences;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.webview.RoundWebView;

import android.content.Context;
import android.view.View;

import com.im.imcore.IMCore;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;

public final class CommonHelpers {
    /**
     * Decodes xorKeyA in place, so the caller's array is changed. The key cycles: with 5 data
     * bytes and a 2-byte key, key indices 0, 1, 0, 1, 0 are used. A non-empty xorKeyA needs a
     * non-empty xorKeyB.
     */
    public static String appendXorText(byte[] xorKeyA, byte[] xorKeyB, StringBuilder sb, Object tail) {
        // XOR-decode xorKeyA in place with xorKeyB as a repeating key
        int length = xorKeyA.length;
        int keyLength = xorKeyB.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            xorKeyA[index] ^= xorKeyB[keyIndex];
            index++;
            keyIndex++;
        }
        // The decoded bytes are read as UTF-8 and followed by tail's string form.
        sb.append(new String(xorKeyA, StandardCharsets.UTF_8));
        sb.append(tail);
        return sb.toString();
    }

    /**
     * Looks up the character at the sum of the three ints in the given table.
     */
    public static char charAtSumCharTable(int a, int b, int c, SeededCharTable table) {
        return table.charAt(a + b + c);
    }

    public static char charAtSumAltTable(int a, int b, int c, SeededCharTableAlt table) {
        return table.charAt(a + b + c);
    }

    /**
     * The view's tag must not be null.
     */
    public static String getTagClassName(View view) {
        return view.getTag().getClass().getName();
    }

    /**
     * Key is builder contents plus k0 plus k1; for example, a builder holding "a" with "b" and "c"
     * reads key "abc".
     */
    public static String appendAndQuery(StringBuilder sb, String k0, String k1, Preferences prefs, String defVal) {
        sb.append(k0);
        sb.append(k1);
        return prefs.getString(sb.toString(), defVal);
    }

    public static GroupNoticeAdapter.ViewHolder2 newViewRefs(GroupNoticeAdapter adapter, View convertView) {
        GroupNoticeAdapter.ViewHolder2 holder = new GroupNoticeAdapter.ViewHolder2();
        adapter.initHolder(holder, convertView);
        return holder;
    }

    public static void showToastAndTrack(int res, Context context, int duration, View view) {
        ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(res), duration);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Loads the composed URL in webView, then passes wrapped and the same URL to
     * JSHookAop.loadUrl.
     */
    public static void loadBaseUrl(StringBuilder sb, RoundWebView webView, RoundWebView wrapped) {
        sb.append(app.share3.AppConstants.getBaseUrl());
        String url = sb.toString();
        webView.loadUrl(url);
        JSHookAop.loadUrl(wrapped, url);
    }

    public static void appendAndCall(StringBuilder sb, String k0, String k1, Preferences prefs, String value) {
        sb.append(k0);
        sb.append(k1);
        prefs.putString(sb.toString(), value);
    }

    /**
     * Appends the codec's decoded text and writes the whole builder to the IM core log.
     */
    public static void writeDecodedLog(XorCodec codec, byte[] keyA, byte[] keyB, StringBuilder sb, boolean flag) {
        sb.append(codec.decode(keyA, keyB));
        IMCore.writeLogContent(flag, sb.toString());
    }

    public static boolean appendAndTest(StringBuilder sb, String k0, String k1, Preferences prefs, boolean def) {
        sb.append(k0);
        sb.append(k1);
        return prefs.getBoolean(sb.toString(), def);
    }

}
