/*
 * Derives three facts at construction from a JSON object and the SDK's configuration: whether a
 * nested details object exists, a text taken from it, and a pass flag from i_2 checks. The flag a,
 * read from e_2, later decides whether c() returns the stored text or a fixed decoded fallback.
 */
package com.applovin.impl.mediation.debugger.b.c;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.e_2;
import com.applovin.impl.sdk.utils.i_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class c_2 {
    private final boolean a;
    private final boolean c;
    private final String d;
    private final boolean b;

    public c_2(JSONObject obj, n_2 sdk) {
        e_2 config = e_2.a(sdk.P());
        a = config.a();
        XorCodec codec = CryptoTables.tableI;
        JSONObject details = JsonUtils.getJSONObject(obj, codec.decode(new byte[]{}, new byte[]{}), null);
        if (details != null) {
            b = true;
            d = JsonUtils.getString(details, codec.decode(new byte[]{}, new byte[]{}), "");
            // When the no-argument i_2.a() already holds, the list inside details is not read at
            // all.
            if (i_2.a()) {
                c = true;
            } else {
                List<String> values = JsonUtils.getList(details, codec.decode(new byte[]{}, new byte[]{}), new ArrayList<>());
                if (values.size() > 0) {
                    // Every listed entry has to pass the check
                    c = values.stream().allMatch(i_2::a);
                } else {
                    // An empty or absent list fails here. Without the size check, allMatch would
                    // return true on zero entries.
                    c = false;
                }
            }
        } else {
            b = false;
            d = "";
            // Without details, the flag falls back to the same no-argument check used in the
            // branch above.
            c = i_2.a();
        }
    }

    public String c() {
        String result;
        if (a) {
            result = d;
        } else {
            // Used only when a is false. The key bytes repeat over data, restarting at the first
            // key byte after the last one.
            byte[] key = new byte[]{-49, -28};
            byte[] data = new byte[]{};
            // Repeating-key XOR decode
            for (int i = 0, keyIndex = 0; i < data.length; ++i, ++keyIndex) {
                if (keyIndex >= key.length) keyIndex = 0;
                data[i] = (byte) (data[i] ^ key[keyIndex]);
            }
            result = new String(data, StandardCharsets.UTF_8);
        }
        return result;
    }

    public boolean a() {
        return b;
    }

    public boolean b() {
        return c && (a || c);
    }

}
