/*
 * Runs as an SDK task that sends one network request built from a caller-supplied URL and reports
 * the outcome to an a_3 callback. run() derives two URIs from that URL, configures a c_2 request
 * with them, and queues a u_2 task on b.V(). The u_2 overrides deliver the result: b(String) for a
 * non-empty body, and c() for a failure or an empty body.
 */
package com.applovin.impl.mediation.debugger.c;

import android.net.Uri;
import android.text.TextUtils;

import com.applovin.impl.sdk.e.u_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.network.c_2;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class a_2 extends com.applovin.impl.sdk.e.a_2 {

    private final String a;
    private final a_3 e;

    public a_2(final n_2 sdk, final String url, final a_3 callback) {
        super(taskName(), sdk);
        this.a = url;
        this.e = callback;
    }

    @Override
    public void run() {
        XorCodec codec = CryptoTables.tableI;
        // Both URIs keep the rest of the given URL but replace its scheme and append one extra
        // path segment, so they differ only in those decoded parts.
        Uri endpointUri = Uri.parse(a).buildUpon()
                .scheme(codec.decode(new byte[]{}, new byte[]{}))
                .appendPath(codec.decode(new byte[]{}, new byte[]{}))
                .build();
        Uri secondaryUri = Uri.parse(a).buildUpon()
                .scheme(codec.decode(new byte[]{}, new byte[]{}))
                .appendPath(codec.decode(new byte[]{}, new byte[]{}))
                .build();
        c_2 request = ((c_2.a_2) c_2.a(b)
                .b(codec.decode(new byte[]{}, new byte[]{}))
                .a(endpointUri.toString())
                .c(secondaryUri.toString()))
                .a("")
                .a();

        u_2<String> task = new u_2<String>(request, b) {
            @Override
            public void a(int code, String response, String error) {
                b.D();
                // Logging happens only when v_2.a() is true, and the failure callback below runs
                // either way.
                if (v_2.a()) {
                    b
                            .D()
                            .e(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + response + codec.decode(new byte[]{}, new byte[]{}) + code);
                }
                a_2.this.e.c();
            }

            @Override
            public void a(String result, int code) {
                // TextUtils.isEmpty also catches null, so a null or empty body is reported as a
                // failure and b(String) never receives empty text.
                if (TextUtils.isEmpty(result)) {
                    a_2.this.e.c();
                } else {
                    a_2.this.e.b(result);
                }
            }
        };
        b.V().a(task);
    }

    private static String taskName() {
        byte[] key = new byte[]{0, 63};
        byte[] data = new byte[]{};
        // Repeating-key XOR decode
        for (int i = 0, keyIndex = 0; i < data.length; ++i, ++keyIndex) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[i] = (byte) (data[i] ^ key[keyIndex]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public interface a_3 {
        void b(String url);

        void c();
    }
}
