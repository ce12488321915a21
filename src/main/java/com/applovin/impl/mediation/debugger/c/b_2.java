/*
 * Runs as an SDK task that fetches text from an address built from a decoded prefix plus one value
 * from b.Y().h(), then extracts the first match of a decoded regular expression. The result goes
 * to an a_2 callback: a(String) receives the matched text, and b() signals a failure, an empty
 * body or no match. The request is queued on b.V(), and all outcomes arrive through the two
 * overrides of the u_2 task.
 */
package com.applovin.impl.mediation.debugger.c;

import android.text.TextUtils;

import com.applovin.impl.sdk.e.u_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.network.c_2;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.CryptoTables;

public class b_2 extends com.applovin.impl.sdk.e.a_2 {
    private final a_2 a;

    public b_2(final n_2 core, final a_2 callback) {
        super(taskName(), core);
        this.a = callback;
    }

    @Override
    public void run() {
        // String.valueOf turns a missing map entry into the text "null", so the request is still
        // sent with that suffix.
        String live = String.valueOf(b.Y().h().get(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
        c_2 request = ((c_2.a_2) c_2.a(b)
                .b(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .a(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + live))
                .a("")
                .a();

        u_2<String> task = new u_2<String>(request, b) {
            @Override
            public void a(int code, String response, String error) {
                b.D();
                if (v_2.a()) {
                    b
                            .D()
                            .e(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + response + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + code);
                }
                // Every failure response ends in b(), after logging when v_2.a() holds.
                b_2.this.a.b();
            }

            @Override
            public void a(String result, int code) {
                if (TextUtils.isEmpty(result)) {
                    b_2.this.a.b();
                    return;
                }
                // The pattern is rebuilt from these bytes and compiled again on every successful
                // non-empty response.
                byte[] key = new byte[]{34, -90};
                byte[] data = new byte[]{};
                // Repeating-key XOR decode
                for (int i = 0, keyIndex = 0; i < data.length; ++i, ++keyIndex) {
                    if (keyIndex >= key.length) keyIndex = 0;
                    data[i] = (byte) (data[i] ^ key[keyIndex]);
                }
                String decryptedRegex = new String(data, StandardCharsets.UTF_8);
                Pattern pattern = Pattern.compile(decryptedRegex);
                Matcher matcher = pattern.matcher(result);
                // find() takes the first match anywhere in the body, and group() passes on the
                // whole matched text rather than any capture group.
                if (matcher.find()) {
                    String match = matcher.group();
                    b_2.this.a.a(match);
                } else {
                    b_2.this.a.b();
                }
            }
        };
        b.V().a(task);
    }

    private static String taskName() {
        byte[] key = new byte[]{-22, -100};
        byte[] data = new byte[]{};
        // Repeating-key XOR decode
        for (int i = 0, keyIndex = 0; i < data.length; ++i, ++keyIndex) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[i] = (byte) (data[i] ^ key[keyIndex]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public interface a_2 {
        void a(String result);

        void b();
    }
}
