/*
 * Extends c_2 with an optional string and a flag, both taken from a generic builder that also
 * fills the inherited fields. The builder's constructor seeds three integer settings from the sdk
 * object. Its overrides of the base builder's setters route each call to a typed setter here, so
 * chained calls keep returning this builder. p() reports whether the optional string was set.
 */
package com.applovin.impl.sdk.network;

import com.applovin.impl.sdk.n_2;

import java.util.Map;

import org.json.JSONObject;

public class i_2<T> extends c_2 {
    private String a;
    private boolean b;

    public static class a_2<T> extends c_2.a_2<T> {
        private String o;
        private boolean p;

        public a_2(n_2 sdk) {
            super(sdk);
            // h, i and j start from values read through sdk.a, so callers only need to set them to
            // replace those defaults.
            h = sdk.a(com.applovin.impl.sdk.c.b_2.cP).intValue();
            i = sdk.a(com.applovin.impl.sdk.c.b_2.cO).intValue();
            j = sdk.a(com.applovin.impl.sdk.c.b_2.cU).intValue();
        }

        public static String a(i_2.a_2 builder) {
            return builder.o;
        }

        public static boolean b(i_2.a_2 builder) {
            return builder.p;
        }

        // Base builder overrides delegate to this builder's setters.
        @Override
        public c_2.a_2 a(int i) {
            // Integer setters: a(int) sets h, b(int) sets i and c(int) sets j, the three values
            // seeded in the constructor.
            return d(i);
        }

        @Override
        public c_2.a_2 a(Object o) {
            return b((T) o);
        }

        @Override
        public c_2.a_2 a(String s) {
            // String setters: a(String) sets b, b(String) sets a and c(String) sets c, so the
            // override's letter does not name the field it fills.
            return d(s);
        }

        @Override
        public c_2.a_2 a(Map map) {
            // a(Map) fills d and b(Map) fills e.
            return c(map);
        }

        @Override
        public c_2.a_2 a(JSONObject object) {
            return b(object);
        }

        @Override
        public c_2 a() {
            // Builds through b(), so the result is an i_2 carrying o and p even though it is typed
            // as c_2.
            return b();
        }

        @Override
        public c_2.a_2 b(int i) {
            return e(i);
        }

        @Override
        public c_2.a_2 b(String s) {
            return f(s);
        }

        @Override
        public c_2.a_2 b(Map map) {
            return d(map);
        }

        public i_2.a_2 b(T g) {
            this.g = g;
            return this;
        }

        public i_2.a_2 b(JSONObject f) {
            this.f = f;
            return this;
        }

        public i_2<T> b() {
            return new i_2<>(this);
        }

        @Override
        public c_2.a_2 c(int i) {
            return f(i);
        }

        @Override
        public c_2.a_2 c(String s) {
            return e(s);
        }

        @Override
        public c_2.a_2 c(boolean z) {
            // c(boolean) sets m and d(boolean) sets n.
            return e(z);
        }

        public i_2.a_2 c(Map<String, String> d) {
            this.d = d;
            return this;
        }

        @Override
        public c_2.a_2 d(boolean z) {
            return f(z);
        }

        public i_2.a_2 d(int h) {
            this.h = h;
            return this;
        }

        public i_2.a_2 d(String b) {
            this.b = b;
            return this;
        }

        public i_2.a_2 d(Map<String, String> e) {
            this.e = e;
            return this;
        }

        public i_2.a_2 e(int i) {
            this.i = i;
            return this;
        }

        public i_2.a_2 e(String c) {
            this.c = c;
            return this;
        }

        public i_2.a_2 e(boolean m) {
            this.m = m;
            return this;
        }

        public i_2.a_2 f(int j) {
            this.j = j;
            return this;
        }

        public i_2.a_2 f(String a) {
            this.a = a;
            return this;
        }

        public i_2.a_2 f(boolean n) {
            this.n = n;
            return this;
        }

        public i_2.a_2 g(String o) {
            this.o = o;
            return this;
        }

        public i_2.a_2 g(boolean p) {
            this.p = p;
            return this;
        }
    }

    public i_2(i_2.a_2 builder) {
        // The base constructor takes the shared builder fields first; only o and p are copied
        // here.
        super(builder);
        this.a = i_2.a_2.a(builder);
        this.b = i_2.a_2.b(builder);
    }

    public static i_2.a_2 b(n_2 sdk) {
        return new i_2.a_2<>(sdk);
    }

    public boolean p() {
        // True once a non-null string was passed to g(String); a builder that never calls it
        // leaves this false.
        return this.a != null;
    }

    public String q() {
        return this.a;
    }

    public boolean r() {
        return this.b;
    }
}
