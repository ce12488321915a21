/*
 * Turns on the Open Measurement library on the UI thread when a setting allows it, then reads a
 * raw text resource into one string that is later injected into ad HTML. The context and SDK
 * handle come from the constructor; the script string in c is shared between the background
 * Runnable and the injection and getter methods. Call a() first: until its posted work finishes, c
 * stays null and a(String) or e() cannot use a script. The class also reports the library's active
 * state and version and builds the partner identity from a setting.
 */
package com.applovin.impl.sdk.a;

import android.content.Context;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.iab.omid.library.applovin.Omid;
import com.iab.omid.library.applovin.ScriptInjector;
import com.iab.omid.library.applovin.adsession.Partner;
import com.plusme.live.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.text.TextBuilder;

public class f_2 {
    /**
     * Context taken from the SDK; used both to activate Open Measurement and to open the raw
     * resource.
     */
    private final Context b;
    /**
     * Script text, null until the resource read completes; written only through the static a(f_2,
     * String).
     */
    private String c;
    private final n_2 a;

    public void a() {
        // Nothing is activated or loaded unless setting b_2.az is true, so c then stays null.
        if (this.a.a(b_2.az).booleanValue()) {
            this.a.D();
            if (v_2.a()) {
                v_2 logger = this.a.D();
                byte[] tagBytes = {};
                XorCodec xorCodec = CryptoTables.tableI;
                logger.b(xorCodec.decode(tagBytes, new byte[]{}), TextBuilder.appendXorCodec(xorCodec, new byte[]{}, new byte[]{}, new StringBuilder().append(xorCodec.decode(new byte[]{}, new byte[]{})).append(c())));
            }
            // Activation and loading are posted, so a() returns before they run and c is not yet
            // set when it returns.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Start time lets the log report activation cost in milliseconds, for example
                    // 12 when activation took 12 ms.
                    long startTime = System.currentTimeMillis();
                    Omid.activate(f_2.a(f_2.this));
                    f_2.b(f_2.this).D();
                    if (v_2.a()) {
                        f_2.b(f_2.this).D().b(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), new StringBuilder().append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(f_2.this.b() ? CryptoTables.decodeViaI(new byte[]{}, new byte[]{}) : CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).append(System.currentTimeMillis() - startTime).append(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})).toString());
                    }
                    BufferedReader bufferedReader;
                    try {
                        // If the resource cannot be opened, the failure is logged and the Runnable
                        // returns with c unchanged.
                        InputStream inputStream = f_2.a(f_2.this).getResources().openRawResource(R.raw.d);
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    } catch (Throwable e) {
                        f_2.b(f_2.this).D();
                        if (v_2.a()) {
                            f_2.b(f_2.this).D().b(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), e);
                        }
                        return;
                    }
                    try {
                        StringBuilder sb = new StringBuilder();
                        // readLine drops line terminators, so lines are joined with no separator:
                        // lines "ab" and "cd" become "abcd".
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            } else {
                                sb.append(line);
                            }
                        }
                        // Stored through the static accessor because this code runs inside the
                        // anonymous Runnable.
                        f_2.a(f_2.this, sb.toString());
                    } catch (Throwable e) {
                        try {
                            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                        } catch (Throwable e1) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e2) {
                                CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                                CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                            }
                            throw e1;
                        }
                        try {
                            bufferedReader.close();
                            return;
                        } catch (IOException e1) {
                            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                            return;
                        }
                    }
                    // Normal path: the reader is closed only after the script has been stored.
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                        CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
                    }
                }
            });
        }
    }

    /**
     * If injection throws for any reason, the input HTML is logged and returned unchanged, so
     * callers always receive usable markup.
     */
    public String a(String html) {
        try {
            return ScriptInjector.injectScriptContentIntoHtml(this.c, html);
        } catch (Throwable e) {
            this.a.D();
            if (v_2.a()) {
                v_2 logger = this.a.D();
                // XOR-decode the tag bytes in place
                byte[] tagBytes = {};
                // Each byte is XORed with the key byte at j, and j wraps to 0 at the key length;
                // with a two-byte key, bytes 0,1,2,3 use key bytes 0,1,0,1.
                byte[] tagKey = {53, 15};
                int tagLength = tagBytes.length;
                int tagKeyLength = tagKey.length;
                int i = 0;
                int j = 0;
                while (i < tagLength) {
                    if (j >= tagKeyLength) {
                        j = 0;
                    }
                    tagBytes[i] ^= tagKey[j];
                    i++;
                    j++;
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                // XOR-decode the message bytes in place
                byte[] messageBytes = {};
                // Same wrapping XOR as above, applied in place to the message bytes with their own
                // key.
                byte[] messageKey = {45, -60};
                int messageLength = messageBytes.length;
                int messageKeyLength = messageKey.length;
                int k = 0;
                int m = 0;
                while (k < messageLength) {
                    if (m >= messageKeyLength) {
                        m = 0;
                    }
                    messageBytes[k] ^= messageKey[m];
                    k++;
                    m++;
                }
                logger.b(tag, new String(messageBytes, StandardCharsets.UTF_8), e);
            }
            return html;
        }
    }

    /**
     * The context is read once from the SDK and kept for the object's lifetime.
     */
    public f_2(n_2 sdk) {
        this.a = sdk;
        this.b = sdk.P();
    }

    /**
     * Static accessors give the anonymous Runnable access to the private fields.
     */
    public static Context a(f_2 instance) {
        return instance.b;
    }

    public static String a(f_2 instance, String content) {
        instance.c = content;
        return content;
    }

    public static n_2 b(f_2 instance) {
        return instance.a;
    }

    /**
     * Used in the activation log to show whether activation took effect.
     */
    public boolean b() {
        return Omid.isActive();
    }

    public String c() {
        return Omid.getVersion();
    }

    /**
     * The partner name comes from setting b_2.aA; the version is the AppLovin SDK version
     * constant.
     */
    public Partner d() {
        return Partner.createPartner(this.a.a(b_2.aA), AppLovinSdk.VERSION);
    }

    /**
     * Null until a() has been called and its posted read has succeeded.
     */
    @Nullable
    public String e() {
        return this.c;
    }
}
