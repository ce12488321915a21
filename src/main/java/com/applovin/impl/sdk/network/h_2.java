/*
 * Holds one outgoing request record: an id, several strings, three maps, three flags and an
 * attempt counter. It can be assembled through the nested builder or restored from a JSONObject,
 * and n() turns it back into JSON. m() stamps the headers map with a timestamp entry, and l()
 * counts attempts. Equality and hashing use only the id.
 */
package com.applovin.impl.sdk.network;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.JsonUtils;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class h_2 {
    private String a;
    private String b;
    private String d;
    private String k;
    private String c;
    private Map<String, String> e;
    private Map<String, Object> g;
    private Map<String, String> f;
    private boolean h;
    private boolean i;
    private boolean j;
    private int l;

    // Restores a request from its JSON form.
    public h_2(JSONObject object, n_2 sdk) throws Exception {
        // The id falls back to a fresh random UUID when its key is absent, so a stored record
        // without one still gets a distinct identity for equals and hashCode.
        String id = JsonUtils.getString(object, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), UUID.randomUUID().toString());
        String type = JsonUtils.getString(object, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
        // read but not restored
        JsonUtils.getString(object, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
        // getString and getInt throw JSONException when the key is missing, so the constructor
        // fails on a record lacking the url or the attempt count. The other strings default to
        // empty.
        String url = object.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        String backupUrl = JsonUtils.getString(object, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
        int attemptCount = object.getInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        // Each map is wrapped in a synchronized view only when its key exists; otherwise
        // CollectionUtils.map() supplies the value. Headers and query parameters are read as
        // string maps, the post body as a string-to-object map.
        Map headers = JsonUtils.valueExists(object, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                ? Collections.synchronizedMap(JsonUtils.toStringMap(object.getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})))) : CollectionUtils.map();
        Map queryParams = JsonUtils.valueExists(object, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                ? Collections.synchronizedMap(JsonUtils.toStringMap(object.getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})))) : CollectionUtils.map();
        Map postBody = JsonUtils.valueExists(object, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                ? Collections.synchronizedMap(JsonUtils.toStringObjectMap(object.getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})))) : CollectionUtils.map();
        this.a = id;
        this.k = type;
        this.c = url;
        this.d = backupUrl;
        this.e = headers;
        this.f = queryParams;
        this.g = postBody;
        // Missing flags default to false.
        this.h = object.optBoolean(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), false);
        this.i = object.optBoolean(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), false);
        this.j = object.optBoolean(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), false);
        // The attempt count resumes from the stored value, whereas the builder path starts it at
        // zero.
        this.l = attemptCount;
    }

    /**
     * Builds a map from the headers through CollectionUtils.map and adds one entry whose name is
     * XOR-decoded below and whose value is the current time in milliseconds as a decimal string.
     * That map is then stored in e.
     */
    public void m() {
        Map map = CollectionUtils.map(this.e);
        byte[] bytes = {};
        byte[] key = {63, -20};
        // XOR-decode the entry name in place
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // The key index wraps to zero once it passes the key's end, so the key repeats: with a
        // two-byte key, name bytes 0, 1, 2, 3 are XORed with key[0], key[1], key[0], key[1].
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // Decoded bytes are read as UTF-8. Putting the same name again on a later call replaces
        // the earlier timestamp rather than adding a second entry.
        map.put(new String(bytes, StandardCharsets.UTF_8), String.valueOf(System.currentTimeMillis()));
        this.e = map;
    }

    /**
     * Writes fields a, k, b, c, d, h, i and l, then each of the three maps as a nested JSONObject.
     * A null map is left out entirely rather than written as null.
     */
    public JSONObject n() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.a);
        json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.k);
        json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.b);
        json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.c);
        json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.d);
        json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.h);
        json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.i);
        json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), this.l);
        Map<String, String> map = this.e;
        if (map != null) {
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new JSONObject(this.e));
        }
        Map<String, String> map2 = this.f;
        if (map2 != null) {
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new JSONObject(this.f));
        }
        Map<String, Object> map3 = this.g;
        if (map3 != null) {
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), new JSONObject(this.g));
        }
        return json;
    }

    @Override
    public String toString() {
        // Alternates label strings with field values; each string field is followed by a closing
        // quote, and the last flag and closing brace are appended through the helper call.
        StringBuilder sb = new StringBuilder();
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sb.append(this.a);
        sb.append('\'');
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sb.append(this.k);
        sb.append('\'');
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sb.append(this.b);
        sb.append('\'');
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sb.append(this.c);
        sb.append('\'');
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sb.append(this.d);
        sb.append('\'');
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sb.append(this.l);
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sb.append(this.h);
        sb.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        return androidx.appcompat.view.menu.a_2.s(sb, this.i, '}');
    }

    private h_2(a_2 builder) {
        // Every builder-made request gets its own random id, so two builds from the same builder
        // compare unequal, and each starts with an attempt count of zero.
        this.a = UUID.randomUUID().toString();
        this.b = a_2.a(builder);
        this.c = a_2.b(builder);
        this.d = a_2.c(builder);
        this.e = a_2.d(builder);
        this.f = a_2.e(builder);
        this.g = a_2.f(builder);
        this.h = a_2.g(builder);
        this.i = a_2.h(builder);
        this.j = a_2.i(builder);
        this.k = a_2.j(builder);
        this.l = 0;
    }

    /**
     * Starts a builder; call its setters, then a() to obtain the request.
     */
    public static a_2 o() {
        return new a_2();
    }

    public String a() {
        return this.b;
    }

    public String b() {
        return this.c;
    }

    public String c() {
        return this.d;
    }

    public Map<String, String> d() {
        return this.e;
    }

    public Map<String, String> e() {
        return this.f;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the id alone: two requests with the same id are equal even if their urls,
        // maps or attempt counts differ.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.a.equals(((h_2) obj).a);
    }

    public Map<String, Object> f() {
        return this.g;
    }

    public boolean g() {
        return this.h;
    }

    public boolean h() {
        return this.i;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, keeping it consistent with equals.
        return this.a.hashCode();
    }

    public boolean i() {
        return this.j;
    }

    public String j() {
        return this.k;
    }

    public int k() {
        return this.l;
    }

    /**
     * Increments the attempt counter that k() reads back and that n() writes out.
     */
    public void l() {
        this.l++;
    }

    /**
     * Collects values for the private h_2 constructor, whose static accessors read its fields. The
     * field letters do not line up: builder a becomes h_2.k, while b, c and d feed h_2.b, c and d.
     */
    public static class a_2 {
        private String b;
        private String d;
        private String a;
        private String c;
        private Map<String, String> e;
        private Map<String, Object> g;
        private boolean h;
        private boolean i;
        private boolean j;
        private Map<String, String> f;

        public static String a(a_2 builder) {
            return builder.b;
        }

        public static String b(a_2 builder) {
            return builder.c;
        }

        public static String c(a_2 builder) {
            return builder.d;
        }

        public static Map d(a_2 builder) {
            return builder.e;
        }

        public static Map e(a_2 builder) {
            return builder.f;
        }

        public static Map f(a_2 builder) {
            return builder.g;
        }

        public static boolean g(a_2 builder) {
            return builder.h;
        }

        public static boolean h(a_2 builder) {
            return builder.i;
        }

        public static boolean i(a_2 builder) {
            return builder.j;
        }

        public static String j(a_2 builder) {
            return builder.a;
        }

        /**
         * Setters are overloaded by parameter type, so the letter alone does not pick the field:
         * b(String) sets b, b(Map) sets f and b(boolean) sets i. Each returns this for chaining.
         */
        public a_2 b(String b) {
            this.b = b;
            return this;
        }

        public a_2 c(String c) {
            this.c = c;
            return this;
        }

        public a_2 d(String d) {
            this.d = d;
            return this;
        }

        public a_2 a(Map<String, String> e) {
            this.e = e;
            return this;
        }

        public a_2 b(Map<String, String> f) {
            this.f = f;
            return this;
        }

        public a_2 c(Map<String, Object> g) {
            this.g = g;
            return this;
        }

        public a_2 a(boolean h) {
            this.h = h;
            return this;
        }

        public a_2 b(boolean i) {
            this.i = i;
            return this;
        }

        public a_2 c(boolean j) {
            this.j = j;
            return this;
        }

        public a_2 a(String a) {
            this.a = a;
            return this;
        }

        /**
         * Each call makes a new request with a new id. The map references are stored as given, not
         * copied here.
         */
        public h_2 a() {
            return new h_2(this);
        }
    }
}
