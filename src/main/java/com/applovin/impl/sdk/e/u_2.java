/*
 * Runs a network request as a queued task and retries it on some failures before calling the
 * abstract result methods. run() checks two SDK states and the request URL, then sends the request
 * through d().U() with the callback wrapper `e`. On a retryable status the wrapper decrements the
 * request's retry count, may switch to the request's f() URL when the count reaches zero, and
 * reschedules this task on d().V() after a delay. Subclasses set the retry priority and two
 * setting keys through the public setters before the task runs.
 */
package com.applovin.impl.sdk.e;

import android.text.TextUtils;

import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.util.CryptoTables;

public abstract class u_2<ResponseType> extends a_2 implements com.applovin.impl.sdk.network.b_2.c_2<ResponseType>
{
    /**
     * The request being sent. The wrapper also reads and changes its retry count and URL.
     */
    private final com.applovin.impl.sdk.network.c_2<ResponseType> a;
    /**
     * Priority used whenever the wrapper reschedules this task for a retry.
     */
    private o_2.a_2 g = o_2.a_2.c;
    /**
     * Setting key applied through c() when retries run out, or when the last failure came from a
     * URL other than request.a().
     */
    private com.applovin.impl.sdk.c.b_2<String> h = null;
    /**
     * Setting key applied instead of h when the last failure came from request.a() itself.
     */
    private com.applovin.impl.sdk.c.b_2<String> i = null;
    public com.applovin.impl.sdk.network.b_2.a_2 f;
    /**
     * Wraps the subclass callbacks so that retry handling runs before a failure reaches a(int,
     * String, ResponseType).
     */
    private final com.applovin.impl.sdk.network.b_2.c_2<ResponseType> e;

    public u_2(final com.applovin.impl.sdk.network.c_2<ResponseType> request,
               final com.applovin.impl.sdk.n_2 sdk,
               final boolean isVerbose)
    {
        super(unscramble(new byte[]{}, new byte[]{-101, -43}), sdk, isVerbose);
        if (request != null) {
            this.a = request;
            this.f = new com.applovin.impl.sdk.network.b_2.a_2();
            this.e = new com.applovin.impl.sdk.network.b_2.c_2<ResponseType>() {
                @Override
                public void a(final ResponseType responseObj, final int attempts) {
                    // Resets the value the failure path lowers with request.a(h() - 1), so a later
                    // run starts with that value at 0.
                    request.a(0);
                    u_2.this.a(responseObj, attempts);
                }

                @Override
                public void a(final int status, final String error, final ResponseType responseObj) {
                    // Status -1009 is never retried; it goes straight to the failure callback.
                    boolean switch2 = status != -1009;
                    if (switch2) {
                        boolean switch3 = status < 200 || status >= 500;
                        // Retryable cases: any status outside 200 to 499, 429, or whenever
                        // request.m() is true.
                        if (switch3 || status == 429 || request.m()) {
                            final String url = request.f();
                            if (request.h() > 0) {
                                if (com.applovin.impl.sdk.v_2.a()) {
                                    u_2.this.d.d(u_2.this.c, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + status + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + request.h() + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + TimeUnit.MILLISECONDS.toSeconds(request.k()) + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                                }

                                // Example: h() is 1, so count becomes 0, the h key is applied and
                                // the f() URL is tried next.
                                final int count = request.h() - 1;
                                request.a(count);

                                switch2 = count == 0;

                                if (switch2) {
                                    u_2.a(u_2.this, u_2.b(u_2.this));
                                    // The URL must be valid and at least 4 characters long;
                                    // otherwise switch2 is cleared so the retry keeps the normal
                                    // delay.
                                    if (StringUtils.isValidString(url) && url.length() >= 4) {
                                        if (com.applovin.impl.sdk.v_2.a()) {
                                            u_2.this.d.c(u_2.this.c, unscramble(new byte[]{}, new byte[]{121, -42}) + url);
                                        }

                                        request.a(url);
                                    } else {
                                        switch2 = false;
                                    }
                                }

                                long retryDelayMs;
                                // Example: l() true and i() is 3 gives 2^3 = 8 seconds, or 8000
                                // ms; with dk on, a switched URL is retried at once.
                                if (sdk.a(com.applovin.impl.sdk.c.b_2.dk).booleanValue() && switch2) {
                                    retryDelayMs = 0L;
                                } else {
                                    retryDelayMs = request.l() ? TimeUnit.SECONDS.toMillis((long) Math.pow(2.0D, (double) request.i())) : request.k();
                                }

                                // Returning here skips the failure callback; only a later attempt
                                // will report a result.
                                sdk.V().a(u_2.this, u_2.c(u_2.this), retryDelayMs);
                                return;
                            }

                            // No retries were left, so a setting key is chosen by whether the URL
                            // is the request's primary one.
                            u_2.a(u_2.this, (url != null && url.equals(request.a())) ? u_2.d(u_2.this) : u_2.b(u_2.this));
                        }
                    }

                    u_2.this.a(status, error, responseObj);
                }
            };
            return;
        }

        final String message = unscramble(new byte[]{}, new byte[]{61, 34});
        throw new IllegalArgumentException(message);
    }

    public u_2(final com.applovin.impl.sdk.network.c_2<ResponseType> request, final com.applovin.impl.sdk.n_2 sdk) {
        this(request, sdk, false);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String unscramble(byte[] data, byte[] key)
    {
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Static accessors that let the anonymous wrapper reach private state through this class.
     */
    static public void a(u_2 task, com.applovin.impl.sdk.c.b_2 key) {
        task.c(key);
    }

    static public com.applovin.impl.sdk.c.b_2 b(u_2 task) {
        return task.h;
    }

    static public com.applovin.impl.sdk.c.b_2 d(u_2 task) {
        return task.i;
    }

    static public o_2.a_2 c(u_2 task) {
        return task.g;
    }

    static public com.applovin.impl.sdk.network.c_2 a(u_2 task) {
        return task.a;
    }

    public void a(o_2.a_2 priority) {
        g = priority;
    }

    public void a(com.applovin.impl.sdk.c.b_2<String> key) {
        h = key;
    }

    public void b(com.applovin.impl.sdk.c.b_2<String> key) {
        i = key;
    }

    /**
     * A null key does nothing; otherwise key.b() is stored under key in d().O().
     */
    private <ST> void c(final com.applovin.impl.sdk.c.b_2<ST> key) {
        if (key != null) {
            d().O().a(key, key.b());
        }
    }

    @Override
    public abstract void a(int status, String error, ResponseType responseObj);
    @Override
    public abstract void a(ResponseType responseObj, int attempts);


    @Override
    public void run() {
        com.applovin.impl.sdk.network.b_2 requestSender = d().U();
        int finalizeStatus;
        String errorMessage;

        // Requests are sent only when d().c() or d().d() is true.
        if (d().c() || d().d()) {
            if (StringUtils.isValidString(a.a()) && a.a().length() >= 4) {
                if (TextUtils.isEmpty(a.b())) {
                    // Fills b() only when it is empty, choosing one of two values by whether a.e()
                    // is set.
                    String baseUrlDefault = a.e() != null ? unscramble(new byte[]{}, new byte[]{-90, -21}) : unscramble(new byte[]{}, new byte[]{-106, -92});
                    a.b(baseUrlDefault);
                }

                requestSender.a(a, f, e);
                return;
            }

            if (com.applovin.impl.sdk.v_2.a()) {
                d.e(c, unscramble(new byte[]{}, new byte[]{40, -22}));
            }

            // The URL check failed, so nothing is sent and the subclass gets -900.
            finalizeStatus = -900;
            errorMessage = null;
        } else {
            com.applovin.impl.sdk.v_2.i(unscramble(new byte[]{}, new byte[]{116, -28}), unscramble(new byte[]{}, new byte[]{69, -56}));
            finalizeStatus = -22;
            errorMessage = null;
        }

        // Both non-sending paths end here with a null error text and a null response.
        a(finalizeStatus, errorMessage, null);
    }

}
