/*
 * Startup task that prepares WebView for the current process and may install a request
 * configuration. On API 28 and later it gives WebView a data directory suffix named after the
 * process, unless ThreadGuard.initialized is set. It then decodes a string and a pattern and, when
 * the pattern is found at index 1, builds a WebRequestConfig carrying a ClientHelper.Handler. That
 * config is stored in the WebRequestInterceptor singleton.
 */
package app.startup2;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.network7.WebRequestConfig;
import app.network7.WebRequestInterceptor;
import app.network7.XorHolder;
import app.support2.ThreadGuard;
import app.tasks.TimedTask;
import app.text.StringUtils2;
import app.util.ClientHelper;
import app.util.ProcessUtil;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class WebViewInitializer extends TimedTask {

    public final Context context;

    public WebViewInitializer(Context context) {
        this.context = context;
        // Decodes the task name.
        byte[] nameData = {};
        byte[] nameKey = {54, 53};
        int i = 0;
        int k = 0;
        while (i < 17) {
            if (k >= 2) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
            i++;
            k++;
        }
        name = new String(nameData, StandardCharsets.UTF_8);
    }

    @Override
    public void execute() {
        // From API 28 separate processes of one app cannot share a WebView data directory, and the
        // suffix must be set before any WebView is created in the process; the process name keeps
        // each directory distinct.
        if (Build.VERSION.SDK_INT >= 28) {
            if (!ThreadGuard.initialized) {
                WebView.setDataDirectorySuffix(ProcessUtil.getProcessName(context));
            }
        }

        byte[] strData = {};
        byte[] strKey = {-125, 3};
        int strLength = strData.length;
        int strKeyLength = strKey.length;
        int strIndex = 0;
        int strKeyIndex = 0;
        // Both decoding loops cycle their two-byte key over the data's own length, XORing byte i
        // with key[i % 2].
        while (strIndex < strLength) {
            if (strKeyIndex >= strKeyLength) {
                strKeyIndex = 0;
            }
            strData[strIndex] ^= strKey[strKeyIndex];
            strIndex++;
            strKeyIndex++;
        }
        String str = new String(strData, StandardCharsets.UTF_8);
        byte[] patternData = {};
        byte[] patternKey = {-64, -113};
        int patternLength = patternData.length;
        int patternKeyLength = patternKey.length;
        int patternIndex = 0;
        int patternKeyIndex = 0;
        while (patternIndex < patternLength) {
            if (patternKeyIndex >= patternKeyLength) {
                patternKeyIndex = 0;
            }
            patternData[patternIndex] ^= patternKey[patternKeyIndex];
            patternIndex++;
            patternKeyIndex++;
        }
        // The result is compared with 1, not tested against -1, so the branch runs only when the
        // match starts exactly at index 1.
        if (StringUtils2.indexOf(str, new String(patternData, StandardCharsets.UTF_8), 0) == 1) {
            Context context = this.context;
            WebRequestConfig.Builder builder = new WebRequestConfig.Builder(context);
            ClientHelper.Handler handler = new ClientHelper.Handler();
            // The handler goes onto the builder before the WebRequestConfig constructor below
            // takes that builder.
            builder.handler = handler;
            WebRequestInterceptor interceptor = WebRequestInterceptor.getInstance();
            // Throws NullPointerException if no interceptor instance exists, before any config is
            // stored.
            Objects.requireNonNull(interceptor);

            byte[] preData = {};
            byte[] preKey = {83, 60};
            int preIndex = 0;
            int preKeyIndex = 0;
            while (preIndex < 17) {
                if (preKeyIndex >= 2) {
                    preKeyIndex = 0;
                }
                preData[preIndex] ^= preKey[preKeyIndex];
                preIndex++;
                preKeyIndex++;
            }
            new String(preData, StandardCharsets.UTF_8);
            int xorMode = XorHolder.mode;
            WebRequestConfig config = new WebRequestConfig(builder);
            // Replaces whatever config the interceptor held before.
            interceptor.config = config;
            byte[] postData = {};
            byte[] postKey = {47, 52};
            int postIndex = 0;
            int postKeyIndex = 0;
            while (postIndex < 15) {
                if (postKeyIndex >= 2) {
                    postKeyIndex = 0;
                }
                postData[postIndex] ^= postKey[postKeyIndex];
                postIndex++;
                postKeyIndex++;
            }
            new String(postData, StandardCharsets.UTF_8);
        }
    }
}
