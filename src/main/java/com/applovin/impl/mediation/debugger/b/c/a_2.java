/*
 * Reads two strings and an availability flag from a JSON object once, at construction, and exposes
 * them through read-only getters. A static helper tests whether a version string lies within
 * optional bounds.
 */
package com.applovin.impl.mediation.debugger.b.c;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;

import java.util.List;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class a_2 {
    private final String a;
    private final String b;
    private final boolean c;

    public a_2(JSONObject obj, n_2 sdk) {
        XorCodec codec = CryptoTables.tableI;
        a = JsonUtils.getString(obj, codec.decode(new byte[]{}, new byte[]{}), "");
        b = JsonUtils.getString(obj, codec.decode(new byte[]{}, new byte[]{}), "");
        // A missing list key yields null here, and only that null selects the single-name check
        // below. An empty list still goes to the list check.
        List<String> classes = JsonUtils.getList(obj, codec.decode(new byte[]{}, new byte[]{}), null);
        // Without a list of classes, a single class name is checked instead
        c = classes != null ? Utils.checkClassesExistence(classes) : Utils.checkClassExistence(JsonUtils.getString(obj, codec.decode(new byte[]{}, new byte[]{}), ""));
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public boolean c() {
        return c;
    }

    /**
     * A null version passes whatever the bounds are. A null bound skips its own comparison, so
     * a(v, null, null) is true for any v.
     */
    public static boolean a(String version, String minVersion, String maxVersion) {
        if (version == null) return true;
        if (minVersion != null && (Utils.compare(minVersion, version) == 1)) return false;
        return maxVersion == null || Utils.compare(maxVersion, version) != -1;
    }
}
