/*
 * Loads one ad by rendering its markup in a web view and waiting for the page or a mediated ad to
 * signal the outcome. The constructor wraps the JSON in the ad object a and registers the task
 * with b.L(). run then builds a d_2 view on the UI thread with the inner a_2 client and loads the
 * ad's markup against its base URL. The result reaches listener e when the page navigates to a
 * configured success or failure host, or when a(mediatedAd) sees a matching ad. Each path that
 * reports clears e, so later signals are ignored.
 */
package com.applovin.impl.sdk.e;

import android.net.Uri;
import android.webkit.WebView;

import com.applovin.impl.adview.d_2;
import com.applovin.impl.adview.e_2;
import com.applovin.impl.mediation.h_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class q_2 extends com.applovin.impl.sdk.e.a_2 implements h_2.a_2 {
    /**
     * Holds the view built in run; it stays null until the UI-thread runnable has created it.
     */
    private d_2 f;
    private final com.applovin.impl.sdk.ad.a_2 a;
    /**
     * Non-final because it is set to null once a result is delivered; null means no further result
     * will be sent.
     */
    private AppLovinAdLoadListener e;

    public q_2(JSONObject adObject, JSONObject response, com.applovin.impl.sdk.ad.b_2 adZone, AppLovinAdLoadListener listener, n_2 sdk) {
        super(taskName(), sdk);
        this.a = new com.applovin.impl.sdk.ad.a_2(adObject, response, adZone, sdk);
        this.e = listener;
        // Registering here lets a(mediatedAd) receive mediated ads; the mediated-ad match and the
        // view-creation failure remove the task again with L().b(this).
        sdk.L().a(this);
    }

    // The task name, XOR-decoded; a static method, since the constructor must call super first
    private static String taskName() {
        byte[] nameBytes = {};
        byte[] nameKey = {33, 56};
        int i = 0;
        int j = 0;
        int length = nameBytes.length;
        int keyLength = nameKey.length;
        // Each byte is XORed with the key byte at the same position modulo the key length, so j
        // wraps to zero after the last key byte; with a two-byte key, bytes 0, 1, 2, 3 use key
        // indexes 0, 1, 0, 1.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            nameBytes[i] ^= nameKey[j];
            i++;
            j++;
        }
        return new String(nameBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void run() {
        // The log text and the ad id are only built when v_2.a() returns true.
        if (v_2.a()) {
            byte[] messageBytes = {};
            byte[] messageKey = {-93, 5};
            int i = 0;
            int j = 0;
            int length = messageBytes.length;
            int keyLength = messageKey.length;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                messageBytes[i] ^= messageKey[j];
                i++;
                j++;
            }
            StringBuilder append = new StringBuilder().append(new String(messageBytes, StandardCharsets.UTF_8));
            this.d.b(this.c, append.append(this.a.getAdIdNumber()).toString());
        }
        // The web view has to be created and loaded on the UI thread.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The new view is stored in f through the static setter and gets a client
                    // bound to this task, plus the sdk and the base task's f() value.
                    q_2.a(q_2.this, new d_2(q_2.this.new a_2(q_2.this.b), q_2.this.b, q_2.this.f()));
                } catch (Throwable th) {
                    // If building the view throws, the task unregisters, reports -1 once and
                    // clears e, so no later callback can report a second result.
                    q_2.this.b.L().b(q_2.this);
                    if (v_2.a()) {
                        byte[] messageBytes = {};
                        byte[] messageKey = {48, 90};
                        int i = 0;
                        int j = 0;
                        int length = messageBytes.length;
                        int keyLength = messageKey.length;
                        while (i < length) {
                            if (j >= keyLength) {
                                j = 0;
                            }
                            messageBytes[i] ^= messageKey[j];
                            i++;
                            j++;
                        }
                        q_2.this.d.b(q_2.this.c, new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                    if (q_2.a(q_2.this) != null) {
                        q_2.a(q_2.this).failedToReceiveAd(-1);
                        q_2.a(q_2.this, (AppLovinAdLoadListener) null);
                    }
                    return;
                }
                // Reaching this point means the try block has just set f, so c returns the new
                // view.
                WebView webView = q_2.c(q_2.this);
                String baseUrl = q_2.b(q_2.this).aw();
                String html = q_2.b(q_2.this).b();
                byte[] mimeTypeBytes = {};
                byte[] mimeTypeKey = {69, -104};
                int i = 0;
                int j = 0;
                int length = mimeTypeBytes.length;
                int keyLength = mimeTypeKey.length;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    mimeTypeBytes[i] ^= mimeTypeKey[j];
                    i++;
                    j++;
                }
                String mimeType = new String(mimeTypeBytes, StandardCharsets.UTF_8);
                webView.loadDataWithBaseURL(baseUrl, html, mimeType, null, "");
                JSHookAop.loadDataWithBaseURL(webView, baseUrl, html, mimeType, null, "");
            }
        });
    }

    /**
     * These static accessors let the anonymous runnable and the inner client read and write the
     * private fields f, e and a; each setter returns the value it stored.
     */
    public static d_2 a(q_2 task, d_2 adView) {
        task.f = adView;
        return adView;
    }

    public static AppLovinAdLoadListener a(q_2 task) {
        return task.e;
    }

    public static AppLovinAdLoadListener a(q_2 task, AppLovinAdLoadListener listener) {
        task.e = listener;
        return listener;
    }

    public static com.applovin.impl.sdk.ad.a_2 b(q_2 task) {
        return task.a;
    }

    public static d_2 c(q_2 task) {
        return task.f;
    }

    @Override
    public void a(com.applovin.impl.mediation.a.a_2 mediatedAd) {
        // The mediated ad's f() is matched case-insensitively against this ad's N(); a
        // non-matching ad is ignored and the task stays registered.
        if (mediatedAd.f().equalsIgnoreCase(this.a.N())) {
            this.b.L().b(this);
            AppLovinAdLoadListener appLovinAdLoadListener = this.e;
            if (appLovinAdLoadListener != null) {
                appLovinAdLoadListener.adReceived(this.a);
                // Clearing e makes any later page signal return early instead of reporting a
                // second result.
                this.e = null;
            }
        }
    }

    // Reports the load result when the ad's page navigates to one of the configured success or failure hosts.
    public class a_2 extends e_2 {
        @Override
        public boolean a(WebView webView, String url) {
            if (v_2.a()) {
                byte[] prefixBytes = {};
                byte[] prefixKey = {-86, -49};
                int i = 0;
                int j = 0;
                int length = prefixBytes.length;
                int keyLength = prefixKey.length;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    prefixBytes[i] ^= prefixKey[j];
                    i++;
                    j++;
                }
                StringBuilder sb = new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)).append(url);
                byte[] suffixBytes = {86};
                byte[] suffixKey = {116, 37};
                int i2 = 0;
                int j2 = 0;
                int length2 = suffixBytes.length;
                int keyLength2 = suffixKey.length;
                while (i2 < length2) {
                    if (j2 >= keyLength2) {
                        j2 = 0;
                    }
                    suffixBytes[i2] ^= suffixKey[j2];
                    i2++;
                    j2++;
                }
                q_2.this.d.c(q_2.this.c, sb.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString());
            }
            if (url != null && (webView instanceof d_2)) {
                Uri parse = Uri.parse(url);
                String scheme = parse.getScheme();
                String host = parse.getHost();
                if (a(scheme, com.applovin.impl.sdk.c.b_2.ci)) {
                    if (a(host, com.applovin.impl.sdk.c.b_2.cj)) {
                        if (v_2.a()) {
                            byte[] messageBytes = {};
                            byte[] messageKey = {-89, 16};
                            int i = 0;
                            int j = 0;
                            int length = messageBytes.length;
                            int keyLength = messageKey.length;
                            while (i < length) {
                                if (j >= keyLength) {
                                    j = 0;
                                }
                                messageBytes[i] ^= messageKey[j];
                                i++;
                                j++;
                            }
                            q_2.this.d.b(q_2.this.c, new String(messageBytes, StandardCharsets.UTF_8));
                        }
                        // If a result was already reported, e is null and the navigation is
                        // swallowed without a second callback.
                        if (q_2.a(q_2.this) == null) {
                            return true;
                        }
                        q_2.a(q_2.this).adReceived(q_2.b(q_2.this));
                    } else if (a(host, com.applovin.impl.sdk.c.b_2.ck)) {
                        if (v_2.a()) {
                            byte[] messageBytes = {};
                            byte[] messageKey = {-86, 80};
                            int i = 0;
                            int j = 0;
                            int length = messageBytes.length;
                            int keyLength = messageKey.length;
                            while (i < length) {
                                if (j >= keyLength) {
                                    j = 0;
                                }
                                messageBytes[i] ^= messageKey[j];
                                i++;
                                j++;
                            }
                            q_2.this.d.b(q_2.this.c, new String(messageBytes, StandardCharsets.UTF_8));
                        }
                        if (q_2.a(q_2.this) == null) {
                            return true;
                        }
                        q_2.a(q_2.this).failedToReceiveAd(204);
                    } else {
                        if (v_2.a()) {
                            byte[] messageBytes = {};
                            byte[] messageKey = {-18, 66};
                            int i = 0;
                            int j = 0;
                            int length = messageBytes.length;
                            int keyLength = messageKey.length;
                            while (i < length) {
                                if (j >= keyLength) {
                                    j = 0;
                                }
                                messageBytes[i] ^= messageKey[j];
                                i++;
                                j++;
                            }
                            q_2.this.d.e(q_2.this.c, new String(messageBytes, StandardCharsets.UTF_8));
                        }
                        // A host in neither list is only logged; e is kept, so a later navigation
                        // can still report.
                        return true;
                    }
                    // Reached after either report, so only the first matching navigation reaches
                    // the listener.
                    q_2.a(q_2.this, (AppLovinAdLoadListener) null);
                }
            }
            return true;
        }

        /**
         * The client is built only inside run, with null as its first super argument.
         */
        private a_2(n_2 sdk) {
            super(null, sdk);
        }

        /**
         * Compares the value case-insensitively against each entry in the list b.b(settingKey)
         * returns. A null scheme or host never matches, because equalsIgnoreCase returns false for
         * null, and an empty list always gives false.
         */
        private boolean a(String value, com.applovin.impl.sdk.c.b_2<String> settingKey) {
            for (String candidate : q_2.this.b.b(settingKey)) {
                if (candidate.equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        }
    }
}
