/*
 * Abstract task family that gets a parsed node from one of three inputs and decides from it how ad
 * loading goes on. Each subclass's run() supplies the input: c_2 reads a string from its context's
 * JSON, b_2 holds a string, and d_2 holds a node that is already parsed. Strings go through
 * a(String) and nodes through a(s_2). a(s_2) appends the node to the shared context e, then either
 * queues a follow-on task or ends with a(f_2), which passes the result and listener a to m_2.a.
 * The static a(...) factories pick the subclass and, for JSON input, build the context.
 */
package com.applovin.impl.sdk.e;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * Subclasses only supply run(); everything after the input is obtained is handled by the shared
 * a(...) methods here.
 */
public abstract class r_2 extends com.applovin.impl.sdk.e.a_2
{
    /**
     * Receives the final result; this constructor accepts null here, and only d_2 rejects a null
     * listener.
     */
    private final AppLovinAdLoadListener a;
    /**
     * The context is stored as the nested a_2 so that a(s_2) can append nodes; the cast in the
     * constructor throws ClassCastException for any other e_2 subtype.
     */
    private final a_2 e;

    public r_2(final com.applovin.impl.b.e_2 adContext, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
        super(taskName(), sdk);
        // Only the context is checked here; listener and sdk pass through unchecked.
        if (adContext == null) {
            final byte[] message = {};
            final byte[] mask = {44, -34};
            // Each byte is XORed with the mask byte at the matching position, and k wraps to 0
            // after the last mask byte; the same loop builds most message texts in this file.
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                message[i] ^= mask[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        this.a = listener;
        this.e = (a_2)adContext;
    }

    // Static so the task name can be decoded before the superclass constructor runs.
    private static String taskName() {
        final byte[] name = {};
        final byte[] mask = {16, -113};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            name[i] ^= mask[k];
        }
        return new String(name, StandardCharsets.UTF_8);
    }

    @Nullable
    public com.applovin.impl.sdk.utils.s_2 a(final String s) {
        try {
            return com.applovin.impl.sdk.utils.t_2.a(s, this.b);
        }
        catch (Throwable t) {
            // Logging throughout this file is gated on v_2.a(); the result handling that follows
            // runs either way.
            if (com.applovin.impl.sdk.v_2.a()) {
                final byte[] message = {};
                final byte[] mask = {-64, -104};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                this.d.b(this.c, new String(message, StandardCharsets.UTF_8), t);
            }
            // Catching Throwable means any parse failure, errors included, ends this task with
            // result f_2.e.
            this.a(com.applovin.impl.b.f_2.e);
            return null;
        }
    }

    /**
     * Terminal step: it may log, then passes the context, listener, result, the fixed value -6 and
     * this.b to m_2.a. Each path in this file that neither queues a follow-on task nor calls
     * a(s_2) ends here.
     */
    public void a(final com.applovin.impl.b.f_2 adLoadResult) {
        if (com.applovin.impl.sdk.v_2.a()) {
            final byte[] message = {};
            final byte[] mask = {73, -46};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                message[i] ^= mask[k];
            }
            this.d.e(this.c, new String(message, StandardCharsets.UTF_8) + adLoadResult);
        }
        com.applovin.impl.b.m_2.a(this.e, this.a, adLoadResult, -6, this.b);
    }

    public void a(final com.applovin.impl.sdk.utils.s_2 xmlNode) {
        // Read before the node is appended below, so the value compared against setting er does
        // not yet reflect this call.
        final int nodeCount = this.e.a();
        if (com.applovin.impl.sdk.v_2.a()) {
            final byte[] message = {};
            final byte[] mask = {-122, -80};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                message[i] ^= mask[k];
            }
            this.d.b(this.c, new String(message, StandardCharsets.UTF_8) + nodeCount);
        }
        // The node is appended before any branch, so it stays in the context whichever result
        // follows; a null node makes a_2.a throw IllegalArgumentException at this point.
        this.e.a(xmlNode);
        com.applovin.impl.b.f_2 adLoadResult;
        // There are three cases: m_2.a accepts the node (queue x_2 or stop with f_2.h), m_2.b
        // accepts it (queue t_2), or neither does (f_2.i). m_2.a is tested first, so a node that
        // both accept takes the first branch.
        if (com.applovin.impl.b.m_2.a(xmlNode)) {
            final int intValue = this.b.a(com.applovin.impl.sdk.c.b_2.er).intValue();
            // Strict less-than: with er at 3, values 0 to 2 queue x_2, and 3 or more end with
            // f_2.h.
            if (nodeCount < intValue) {
                if (com.applovin.impl.sdk.v_2.a()) {
                    final byte[] message = {};
                    final byte[] mask = {-18, -112};
                    for (int i = 0, k = 0; i < message.length; i++, k++) {
                        if (k >= mask.length) {
                            k = 0;
                        }
                        message[i] ^= mask[k];
                    }
                    this.d.b(this.c, new String(message, StandardCharsets.UTF_8));
                }
                // Returning right after queuing skips a(f_2), so this task reports nothing on this
                // path; x_2 gets the same context and listener.
                this.b.V().a(new x_2(this.e, this.a, this.b));
                return;
            }
            if (com.applovin.impl.sdk.v_2.a()) {
                final byte[] message = {};
                final byte[] mask = {-97, 92};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                this.d.e(this.c, new String(message, StandardCharsets.UTF_8) + intValue);
            }
            adLoadResult = com.applovin.impl.b.f_2.h;
        }
        else if (com.applovin.impl.b.m_2.b(xmlNode)) {
            if (com.applovin.impl.sdk.v_2.a()) {
                final byte[] message = {};
                final byte[] mask = {-95, 8};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                this.d.b(this.c, new String(message, StandardCharsets.UTF_8));
            }
            // Same hand-off as above: t_2 gets the shared context and listener, and no result is
            // reported from here.
            this.b.V().a(new t_2(this.e, this.a, this.b));
            return;
        }
        else {
            if (com.applovin.impl.sdk.v_2.a()) {
                final byte[] message = {};
                final byte[] mask = {-48, 19};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                this.d.e(this.c, new String(message, StandardCharsets.UTF_8));
            }
            // Neither predicate matched the node, so the task ends with f_2.i.
            adLoadResult = com.applovin.impl.b.f_2.i;
        }
        this.a(adLoadResult);
    }

    /**
     * Wraps a node that is already parsed together with an existing context; d_2 rejects a null
     * node or listener.
     */
    public static r_2 a(final com.applovin.impl.sdk.utils.s_2 xmlNode, final com.applovin.impl.b.e_2 adContext, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
        return new d_2(xmlNode, adContext, listener, sdk);
    }

    /**
     * Builds a fresh nested a_2 context from the two JSON objects and the zone; string s is parsed
     * only when the task runs.
     */
    public static r_2 a(final String s, final JSONObject jsonObject, final JSONObject jsonObject2, final com.applovin.impl.sdk.ad.b_2 adZone, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
        final a_2 adContext = new a_2(jsonObject, jsonObject2, adZone, sdk);
        return new b_2(s, adContext, listener, sdk);
    }

    /**
     * Same context construction, but the string to parse is read later by c_2 from the JSONObject
     * that the context's c() returns.
     */
    public static r_2 a(final JSONObject jsonObject, final JSONObject jsonObject2, final com.applovin.impl.sdk.ad.b_2 adZone, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
        final a_2 adContext = new a_2(jsonObject, jsonObject2, adZone, sdk);
        return new c_2(adContext, listener, sdk);
    }

    /**
     * Gets its input string from the context's JSON and applies the eq length limit before
     * parsing.
     */
    public static final class c_2 extends r_2
    {
        /**
         * Read once in the constructor from adContext.c() and used by run().
         */
        private final JSONObject a;

        public c_2(final com.applovin.impl.b.e_2 adContext, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
            super(adContext, listener, sdk);
            this.a = adContext.c();
        }

        @Override
        public void run() {
            if (com.applovin.impl.sdk.v_2.a()) {
                final byte[] message = {};
                final byte[] mask = {26, -11};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                this.d.b(this.c, new String(message, StandardCharsets.UTF_8));
            }
            final XorCodec codec = CryptoTables.xorCodec;
            // The key name comes from codec.decode, and null is the default when the key is
            // absent.
            final String string = JsonUtils.getString(this.a, codec.decode(new byte[]{}, new byte[]{}), null);
            com.applovin.impl.b.f_2 adLoadResult;
            if (StringUtils.isValidString(string)) {
                // Only strings shorter than setting eq are parsed; with eq at 1000, a
                // 999-character string is parsed, while a 1000-character one ends with f_2.e.
                if (string.length() < this.b.a(com.applovin.impl.sdk.c.b_2.eq).intValue()) {
                    // Parsing and the branching that follows happen inside a(String) and a(s_2),
                    // so run() returns without a report of its own.
                    this.a(this.a(string));
                    return;
                }
                if (com.applovin.impl.sdk.v_2.a()) {
                    this.d.e(this.c, codec.decode(new byte[]{}, new byte[]{}));
                }
                adLoadResult = com.applovin.impl.b.f_2.e;
            }
            else {
                if (com.applovin.impl.sdk.v_2.a()) {
                    this.d.e(this.c, codec.decode(new byte[]{}, new byte[]{}));
                }
                adLoadResult = com.applovin.impl.b.f_2.i;
            }
            this.a(adLoadResult);
        }
    }

    /**
     * Holds a node that is already parsed, so run() skips parsing and goes straight to a(s_2).
     */
    public static final class d_2 extends r_2
    {
        private final com.applovin.impl.sdk.utils.s_2 a;

        public d_2(final com.applovin.impl.sdk.utils.s_2 node, final com.applovin.impl.b.e_2 adContext, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
            super(adContext, listener, sdk);
            // Node and listener must be non-null; r_2's constructor has already checked adContext
            // before these checks run.
            if (node == null) {
                final byte[] message = {};
                final byte[] mask = {45, -52};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
            }
            if (adContext == null) {
                final byte[] message = {};
                final byte[] mask = {1, -113};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
            }
            if (listener == null) {
                final byte[] message = {};
                final byte[] mask = {-114, -38};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
            }
            this.a = node;
        }

        @Override
        public void run() {
            if (com.applovin.impl.sdk.v_2.a()) {
                final byte[] message = {};
                final byte[] mask = {-25, -26};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    message[i] ^= mask[k];
                }
                this.d.b(this.c, new String(message, StandardCharsets.UTF_8));
            }
            this.a(this.a);
        }
    }

    /**
     * Holds a raw string and parses it only when run.
     */
    public static final class b_2 extends r_2
    {
        /**
         * Not checked for null here; parsing happens in a(String), whose failure path reports
         * f_2.e.
         */
        private final String a;

        public b_2(final String xml, final com.applovin.impl.b.e_2 adContext, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.n_2 sdk) {
            super(adContext, listener, sdk);
            this.a = xml;
        }

        @Override
        public void run() {
            this.a(this.a(this.a));
        }
    }

    /**
     * Context subtype that adds a way to append parsed nodes; r_2's constructor casts each context
     * it receives to this type.
     */
    public static final class a_2 extends com.applovin.impl.b.e_2
    {
        public a_2(final JSONObject jsonObject, final JSONObject jsonObject2, final com.applovin.impl.sdk.ad.b_2 adZone, final com.applovin.impl.sdk.n_2 sdk) {
            super(jsonObject, jsonObject2, adZone, sdk);
        }

        /**
         * Appends to the inherited collection a in call order; null is refused with
         * IllegalArgumentException instead of being stored.
         */
        public void a(final com.applovin.impl.sdk.utils.s_2 xmlNode) {
            if (xmlNode != null) {
                this.a.add(xmlNode);
                return;
            }
            final byte[] message = {};
            final byte[] mask = {66, 66};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                message[i] ^= mask[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
    }
}
