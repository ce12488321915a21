package com.iab.omid.library.applovin.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.applovin.adsession.ErrorType;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * Sends script calls to a WebView, posting them to the view's thread when needed.
 */
public class g_2 {

    private static g_2 a = new g_2();

    /**
     * Builds a call of the given function with the given arguments and loads it into the WebView.
     * Without a WebView the function name is only logged.
     *
     * @param webView    WebView that the script will be loaded into.
     * @param jsFunction function to be called in the code.
     * @param jsArgs     the arguments appended to the call.
     */
    @VisibleForTesting
    public void a(WebView webView, String jsFunction, Object... jsArgs) {
        if (webView != null) {
            final StringBuilder jsonBuilder = new StringBuilder(128);
            byte[] prefix = {};
            XorCodec codec = CryptoTables.codec;
            jsonBuilder.append(codec.decode(prefix, new byte[]{})).append(jsFunction).append(codec.decode(new byte[]{32}, new byte[]{8, 90}));
            a(jsonBuilder, jsArgs);
            a(webView, jsonBuilder.append(codec.decode(new byte[]{}, new byte[]{})));
        } else {
            StringBuilder messageBuilder = new StringBuilder();
            byte[] data = {};
            byte[] key = {-96, 124};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            com.iab.omid.library.applovin.utils.d_2.a(messageBuilder.append(new String(data, charset)).append(jsFunction).toString());
        }
    }

    /**
     * Sends an event without any data.
     *
     * @param webView WebView that the script will be loaded into.
     */
    public void b(WebView webView) {
        Object[] jsArgs = new Object[0];
        byte[] data = {};
        byte[] key = {125, -59};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends an event without any data.
     *
     * @param webView WebView that the script will be loaded into.
     */
    public void c(WebView webView) {
        Object[] jsArgs = new Object[0];
        byte[] data = {};
        byte[] key = {45, 55};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends an event with a string argument.
     *
     * @param webView   WebView that the script will be loaded into.
     * @param eventData string data to include in the event.
     */
    public void b(WebView webView, String eventData) {
        Object[] jsArgs = {eventData};
        byte[] data = {};
        byte[] key = {-74, -123};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends an event with a JSON argument.
     *
     * @param webView  WebView that the script will be loaded into.
     * @param jsonData JSONObject data to include in the event.
     */
    public void c(WebView webView, @NonNull JSONObject jsonData) {
        Object[] jsArgs = {jsonData};
        byte[] data = {};
        byte[] key = {-94, 81};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends an event without any data.
     *
     * @param webView WebView that the script will be loaded into.
     */
    public void a(WebView webView) {
        Object[] jsArgs = new Object[0];
        byte[] data = {};
        byte[] key = {97, 39};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends an event with a JSON argument.
     *
     * @param webView  WebView that the script will be loaded into.
     * @param jsonData JSONObject data to include in the event.
     */
    public void b(WebView webView, @NonNull JSONObject jsonData) {
        Object[] jsArgs = {jsonData};
        byte[] data = {};
        byte[] key = {-36, -64};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Loads the given script into the WebView on the calling thread.
     *
     * @param webView WebView to send the script to.
     * @param jsEvent script to execute.
     * @return whether the script was loaded.
     */
    public boolean c(WebView webView, String jsEvent) {
        if (webView != null && !TextUtils.isEmpty(jsEvent)) {
            final StringBuilder jsonBuilder = new StringBuilder();
            byte[] data = {};
            byte[] key = {15, -49};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            final String jsonString = jsonBuilder.append(new String(data, charset)).append(jsEvent).toString();
            webView.loadUrl(jsonString);
            JSHookAop.loadUrl(webView, jsonString);
            return true;
        }
        return false;
    }

    /**
     * Sends an event with a float argument.
     *
     * @param webView WebView to send the event to.
     * @param number  the float number to send.
     */
    public void a(WebView webView, float number) {
        Object[] jsArgs = {number};
        byte[] data = {};
        byte[] key = {4, 28};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends the error event.
     *
     * @param webView   WebView to send the event to.
     * @param errorType the error type
     * @param message   the error message
     */
    public void a(WebView webView, ErrorType errorType, String message) {
        Object[] jsArgs = {errorType.toString(), message};
        byte[] data = {};
        byte[] key = {-14, -112};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends a string event.
     *
     * @param webView WebView to send the event to.
     * @param message string message to send.
     */
    public void a(WebView webView, String message) {
        Object[] jsArgs = {message};
        byte[] data = {};
        byte[] key = {-21, -65};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends an event that has an object containing optional data.
     *
     * @param webView  WebView to send the event to.
     * @param jsEvent  the event argument.
     * @param jsonData the payload object that can be null; without it a different call is sent.
     */
    public void a(WebView webView, String jsEvent, JSONObject jsonData) {
        if (jsonData != null) {
            Object[] jsArgs = {jsEvent, jsonData};
            byte[] data = {};
            byte[] key = {-1, 33};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(webView, new String(data, charset), jsArgs);
        } else {
            Object[] jsArgs = {jsEvent};
            byte[] data = {};
            byte[] key = {60, -98};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(webView, new String(data, charset), jsArgs);
        }
    }

    /**
     * Sends an event with a string and three JSON objects.
     *
     * @param webView   WebView to send the event to.
     * @param jsEvent   the event argument.
     * @param jsonData1 the first payload object.
     * @param jsonData2 the second payload object.
     * @param jsonData3 the third payload object.
     */
    public void a(WebView webView, String jsEvent, JSONObject jsonData1, JSONObject jsonData2, JSONObject jsonData3) {
        Object[] jsArgs = {jsEvent, jsonData1, jsonData2, jsonData3};
        byte[] data = {};
        byte[] key = {-121, 126};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Sends an event with a JSON argument.
     *
     * @param webView  WebView to send the event to.
     * @param jsonData the JSON payload of the object
     */
    public void a(WebView webView, JSONObject jsonData) {
        Object[] jsArgs = {jsonData};
        byte[] data = {};
        byte[] key = {82, 100};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(webView, new String(data, charset), jsArgs);
    }

    /**
     * Appends arguments into the function call. Null becomes an empty quoted string, strings are
     * quoted unless they start with a marker, other objects are appended as is.
     *
     * @param jsonBuilder String builder that the arguments will be appended to.
     * @param jsArgs      arguments to be added.
     */
    @VisibleForTesting
    public void a(StringBuilder jsonBuilder, Object[] jsArgs) {
        if (jsArgs != null && jsArgs.length > 0) {
            for (Object jsArg : jsArgs) {
                if (jsArg == null) {
                    jsonBuilder.append('"').append('"');
                } else if (jsArg instanceof String) {
                    String stringArg = jsArg.toString();
                    byte[] marker = {-44};
                    byte[] markerKey = {-81, -122};
                    int markerLength = marker.length;
                    int markerKeyLength = markerKey.length;
                    int markerIndex = 0;
                    int markerKeyIndex = 0;
                    while (markerIndex < markerLength) {
                        if (markerKeyIndex >= markerKeyLength) {
                            markerKeyIndex = 0;
                        }
                        marker[markerIndex] ^= markerKey[markerKeyIndex];
                        markerIndex++;
                        markerKeyIndex++;
                    }
                    Charset markerCharset = StandardCharsets.UTF_8;
                    if (stringArg.startsWith(new String(marker, markerCharset))) {
                        jsonBuilder.append(stringArg);
                    } else {
                        jsonBuilder.append('"');
                        jsonBuilder.append(stringArg);
                        jsonBuilder.append('"');
                    }
                } else {
                    jsonBuilder.append(jsArg);
                }

                byte[] separator = {43};
                byte[] separatorKey = {7, 76};
                int separatorLength = separator.length;
                int separatorKeyLength = separatorKey.length;
                int separatorIndex = 0;
                int separatorKeyIndex = 0;
                while (separatorIndex < separatorLength) {
                    if (separatorKeyIndex >= separatorKeyLength) {
                        separatorKeyIndex = 0;
                    }
                    separator[separatorIndex] ^= separatorKey[separatorKeyIndex];
                    separatorIndex++;
                    separatorKeyIndex++;
                }
                Charset separatorCharset = StandardCharsets.UTF_8;
                jsonBuilder.append(new String(separator, separatorCharset));
            }
            // drop the trailing separator
            jsonBuilder.setLength(jsonBuilder.length() - 1);
        }
    }

    /**
     * private constructor.
     */
    private g_2() {
    }

    public static final g_2 a() {
        return a;
    }

    /**
     * Fills a script template with the two given values and loads it into a WebView.
     *
     * @param webView  WebView that the script will be loaded into.
     * @param fileName first value put into the template.
     * @param param    second value put into the template.
     */
    public void a(WebView webView, String fileName, String param) {
        if (fileName != null && !TextUtils.isEmpty(param)) {
            c(webView, CryptoTables.decodeText(new byte[]{}, new byte[]{})
                    .replace(CryptoTables.decodeText(new byte[]{}, new byte[]{}),
                            fileName)
                    .replace(CryptoTables.decodeText(new byte[]{},
                            new byte[]{}), param));
        }
    }

    /**
     * Loads the built script into the WebView, posting it to the view's thread when called from
     * another thread.
     *
     * @param webView      WebView to send the script to.
     * @param omPlayerData the script to load.
     */
    @VisibleForTesting
    public void a(final WebView webView, StringBuilder omPlayerData) {
        final String jsonString = omPlayerData.toString();
        Handler handler = webView.getHandler();
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(jsonString);
                    JSHookAop.loadUrl(webView, jsonString);
                }
            });
        } else {
            webView.loadUrl(jsonString);
            JSHookAop.loadUrl(webView, jsonString);
        }
    }
}
