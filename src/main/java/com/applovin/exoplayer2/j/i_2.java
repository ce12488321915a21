/*
 * Holds an immutable set of 23 settings (ints, flags, string lists and an integer set), assembled
 * through the nested builder a_2 and frozen by its b() method. A builder starts from fixed
 * defaults. It can then take caption settings and a viewport size from a Context, or it can be
 * rebuilt from a Bundle whose keys are base-36 field numbers, with missing entries falling back to
 * the shared default instance o. The public constructor copies builder fields one to one, and
 * equals and hashCode cover exactly those fields, so instances built from the same inputs compare
 * equal.
 */
package com.applovin.exoplayer2.j;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.accessibility.CaptioningManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.applovin.exoplayer2.common.a.s_2;
import com.applovin.exoplayer2.common.a.w_2;
import com.applovin.exoplayer2.common.base.MoreObjects;
import com.applovin.exoplayer2.h0_2;
import com.applovin.exoplayer2.l.ai_2;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class i_2 implements com.applovin.exoplayer2.g_2 {

    /**
     * Mutable builder whose fields a through w map in order onto the final fields q through M of
     * i_2; setters return this so calls can be chained before b().
     */
    public static class a_2 {

        private int a;
        private int b;
        private int c;
        private int d;
        private int e;
        private int f;
        private int g;
        private int h;
        private int i;
        private int j;
        private boolean k;
        private s_2<String> l;
        private s_2<String> m;
        private int n;
        private int o;
        private int p;
        private s_2<String> q;
        private s_2<String> r;
        private int s;
        private boolean t;
        private boolean u;
        private boolean v;
        private w_2<Integer> w;

        @RequiresApi(19)
        private void a(Context context) {
            // Runs only when ai_2.a is at least 23 or the calling thread has a Looper; otherwise
            // the builder is left unchanged.
            if (ai_2.a >= 23 || Looper.myLooper() != null) {
                // XOR-decode the system service name.
                byte[] serviceName = {118, 105, 101, 124, 124, 103, 123, 97, 123, 111};
                // The name is restored in place by XOR with a repeating two-byte key: index 0 uses
                // key byte 0, index 1 key byte 1, index 2 wraps back to key byte 0, and so on.
                byte[] xorKey = {21, 8};
                for (int index = 0, keyIndex = 0; index < serviceName.length; index++, keyIndex++) {
                    // The reset comes before use, so keyIndex never reaches xorKey.length when
                    // indexing.
                    if (keyIndex >= xorKey.length) {
                        keyIndex = 0;
                    }
                    serviceName[index] ^= xorKey[keyIndex];
                }
                CaptioningManager captioningManager =
                        (CaptioningManager) context.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
                // A missing manager or disabled captioning returns early and leaves s and r at
                // their current values.
                if (captioningManager == null || !captioningManager.isEnabled()) {
                    return;
                }
                // Reached only with captioning enabled; r is replaced only when a locale is set,
                // so a null locale keeps the earlier list.
                this.s = 1088;
                Locale preferredLocale = captioningManager.getLocale();
                if (preferredLocale != null) {
                    this.r = s_2.a(ai_2.a(preferredLocale));
                }
            }
        }

        /**
         * Starts from defaults: a, b, c, d, i, j, o and p at Integer.MAX_VALUE, e through h at 0
         * by Java's field defaults, n and s at 0, k true, the other flags false and all lists and
         * the set empty.
         */
        @Deprecated
        public a_2() {
            this.a = Integer.MAX_VALUE;
            this.b = Integer.MAX_VALUE;
            this.c = Integer.MAX_VALUE;
            this.d = Integer.MAX_VALUE;
            this.i = Integer.MAX_VALUE;
            this.j = Integer.MAX_VALUE;
            this.k = true;
            this.l = s_2.g();
            this.m = s_2.g();
            this.n = 0;
            this.o = Integer.MAX_VALUE;
            this.p = Integer.MAX_VALUE;
            this.q = s_2.g();
            this.r = s_2.g();
            this.s = 0;
            this.t = false;
            this.u = false;
            this.v = false;
            this.w = w_2.g();
        }

        /**
         * Applies defaults, then caption settings, then the viewport size with orientation change
         * allowed; a later b(int, int, boolean) call can overwrite i, j and k.
         */
        public a_2(Context context) {
            this();
            b(context);
            b(context, true);
        }

        /**
         * Does not chain to the no-arg constructor, so every field is read explicitly under key
         * c(n), with its default taken from i_2.o; for example c(10) is "a", so a Bundle lacking
         * "a" gives e the value of o.u.
         */
        public a_2(Bundle bundle) {
            i_2 defaults = i_2.o;
            this.a = bundle.getInt(
                    i_2.c(6), defaults.q);
            this.b =
                    bundle.getInt(i_2.c(7), defaults.r);
            this.c =
                    bundle.getInt(i_2.c(8), defaults.s);
            this.d =
                    bundle.getInt(i_2.c(9), defaults.t);
            this.e =
                    bundle.getInt(i_2.c(10), defaults.u);
            this.f =
                    bundle.getInt(i_2.c(11), defaults.v);
            this.g =
                    bundle.getInt(i_2.c(12), defaults.w);
            this.h =
                    bundle.getInt(i_2.c(13), defaults.x);
            this.i =
                    bundle.getInt(i_2.c(14), defaults.y);
            this.j =
                    bundle.getInt(i_2.c(15), defaults.z);
            this.k =
                    bundle.getBoolean(
                            i_2.c(16),
                            defaults.A);
            // Absent string or int arrays become empty arrays via firstNonNull, so the list and
            // set factories never receive null.
            this.l =
                    s_2.a(
                            (String[]) MoreObjects.firstNonNull(
                                    bundle.getStringArray(i_2.c(17)), new String[0]));
            // Unlike l and q, fields m and r pass through the helper a(String[]), which processes
            // each element before adding it.
            this.m =
                    a(
                            MoreObjects.firstNonNull(
                                    bundle.getStringArray(i_2.c(1)), new String[0]));
            this.n =
                    bundle.getInt(i_2.c(2), defaults.D);
            this.o =
                    bundle.getInt(i_2.c(18), defaults.E);
            this.p =
                    bundle.getInt(i_2.c(19), defaults.F);
            this.q =
                    s_2.a(
                            (String[]) MoreObjects.firstNonNull(
                                    bundle.getStringArray(i_2.c(20)), new String[0]));
            this.r =
                    a(
                            MoreObjects.firstNonNull(
                                    bundle.getStringArray(i_2.c(3)), new String[0]));
            this.s =
                    bundle.getInt(i_2.c(4), defaults.I);
            this.t =
                    bundle.getBoolean(
                            i_2.c(5), defaults.J);
            this.u =
                    bundle.getBoolean(i_2.c(21), defaults.K);
            this.v =
                    bundle.getBoolean(
                            i_2.c(22), defaults.L);
            this.w =
                    w_2.a(
                            com.applovin.exoplayer2.common.b.c_2.a(
                                    MoreObjects.firstNonNull(
                                            bundle.getIntArray(i_2.c(23)),
                                            new int[0])));
        }

        /**
         * Sends the array through com.applovin.exoplayer2.l.a_2.b, then each element through that
         * method and ai_2.b, adding results in input order.
         */
        private static s_2<String> a(String[] values) {
            s_2.a_2 listBuilder = s_2.i();
            for (String value : com.applovin.exoplayer2.l.a_2.b(values)) {
                listBuilder.b(ai_2.b(com.applovin.exoplayer2.l.a_2.b(value)));
            }
            return listBuilder.a();
        }

        public i_2.a_2 b(
                int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
            // The Context overload feeds this the x and y of ai_2.d(context).
            this.i = viewportWidth;
            this.j = viewportHeight;
            this.k = viewportOrientationMayChange;
            return this;
        }

        public i_2.a_2 b(Context context) {
            // Caption settings are read only when ai_2.a is at least 19, matching the
            // @RequiresApi(19) on the private helper.
            if (ai_2.a >= 19) {
                a(context);
            }
            return this;
        }

        public i_2.a_2 b(
                Context context, boolean viewportOrientationMayChange) {
            Point viewportSize = ai_2.d(context);
            return b(viewportSize.x, viewportSize.y, viewportOrientationMayChange);
        }

        public i_2 b() {
            return new i_2(this);
        }
    }

    /**
     * Built during class initialization from the no-arg builder; the Bundle constructor reads its
     * fields as fallbacks.
     */
    public static final i_2 o = new i_2.a_2().b();
    @Deprecated
    public static final i_2 p = o;

    public static final com.applovin.exoplayer2.g_2.a_2<i_2> N = h0_2.t;

    // Bundle keys are field numbers written in base 36.
    private static String a(int field) {
        // Character.MAX_RADIX is 36, so 22 yields "m", 35 yields "z" and 36 yields "10".
        return Integer.toString(field, Character.MAX_RADIX);
    }

    public static String c(int field) {
        return a(field);
    }

    public final int q;
    public final int r;
    public final int s;
    public final int t;
    public final int u;
    public final int v;
    public final int w;
    public final int x;
    public final int y;
    public final int z;
    public final boolean A;
    public final s_2<String> B;
    public final s_2<String> C;
    public final int D;
    public final int E;
    public final int F;
    public final s_2<String> G;
    public final s_2<String> H;
    public final int I;
    public final boolean J;
    public final boolean K;
    public final boolean L;
    public final w_2<Integer> M;

    /**
     * Copies builder fields by position (a to q through w to M); later reassignments of builder
     * fields do not reach this instance.
     */
    public i_2(i_2.a_2 builder) {
        q = builder.a;
        r = builder.b;
        s = builder.c;
        t = builder.d;
        u = builder.e;
        v = builder.f;
        w = builder.g;
        x = builder.h;
        y = builder.i;
        z = builder.j;
        A = builder.k;
        B = builder.l;
        C = builder.m;
        D = builder.n;
        E = builder.o;
        F = builder.p;
        G = builder.q;
        H = builder.r;
        I = builder.s;
        J = builder.t;
        K = builder.u;
        L = builder.v;
        M = builder.w;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // an i_2.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        i_2 other = (i_2) obj;
        // Lists and the set use equals and all other fields use ==; field order only affects how
        // early a mismatch ends the check.
        return q == other.q
                && r == other.r
                && s == other.s
                && t == other.t
                && u == other.u
                && v == other.v
                && w == other.w
                && x == other.x
                && A == other.A
                && y == other.y
                && z == other.z
                && B.equals(other.B)
                && C.equals(other.C)
                && D == other.D
                && E == other.E
                && F == other.F
                && G.equals(other.G)
                && H.equals(other.H)
                && I == other.I
                && J == other.J
                && K == other.K
                && L == other.L
                && M.equals(other.M);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier chain over the same fields as equals, counting booleans as
        // 1 or 0, so equal instances hash alike; int overflow simply wraps, and after q the value
        // is 31 + q.
        int result = 1;
        result = 31 * result + q;
        result = 31 * result + r;
        result = 31 * result + s;
        result = 31 * result + t;
        result = 31 * result + u;
        result = 31 * result + v;
        result = 31 * result + w;
        result = 31 * result + x;
        result = 31 * result + (A ? 1 : 0);
        result = 31 * result + y;
        result = 31 * result + z;
        result = 31 * result + B.hashCode();
        result = 31 * result + C.hashCode();
        result = 31 * result + D;
        result = 31 * result + E;
        result = 31 * result + F;
        result = 31 * result + G.hashCode();
        result = 31 * result + H.hashCode();
        result = 31 * result + I;
        result = 31 * result + (J ? 1 : 0);
        result = 31 * result + (K ? 1 : 0);
        result = 31 * result + (L ? 1 : 0);
        result = 31 * result + M.hashCode();
        return result;
    }

    private static i_2 a(Bundle bundle) {
        return new i_2.a_2(bundle).b();
    }

    /**
     * Restores an instance from a Bundle by building a builder from it and freezing it, so any
     * missing key takes its value from o.
     */
    public static i_2 b(Bundle paramBundle) {
        return a(paramBundle);
    }
}
