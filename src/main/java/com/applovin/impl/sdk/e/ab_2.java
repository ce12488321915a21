/*
 * Runs a JSON request for a subclass and routes its outcome. run() sends to the value of i() with
 * a callback: a failed call reaches the subclass's a(int), and a successful one is parsed by c
 * into a c_2 holding a result code and string parameters, then passed to the abstract a(c_2). When
 * the subclass's b() returns true, both paths only emit messages and nothing is forwarded.
 * Subclasses supply the endpoint string, the request body and these hooks, while the fields b, c
 * and d are inherited.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.b.c_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.i_2;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ab_2 extends y_2 {

    public ab_2(String endpoint, n_2 sdk) {
        super(endpoint, sdk);
    }

    @Override
    public int h() {
        // Returns a number read from b under the setting key bB, so the value comes from
        // configuration rather than from this class.
        return b.a(com.applovin.impl.sdk.c.b_2.bB).intValue();
    }

    @Override
    public void run() {
        a(i(), new com.applovin.impl.sdk.network.b_2.c_2<JSONObject>() {
            @Override
            public void a(final int errorCode, final String message, final JSONObject result) {
                // When b() is true the error is only noted, so a(int) and its listener calls are
                // skipped; each message is built only when v_2.a() holds.
                if (ab_2.this.b()) {
                    if (v_2.a())
                        ab_2.this.d.e(ab_2.this.c, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-97, 50})).append(errorCode).append(xorDecode(new byte[]{}, new byte[]{-91, 121})).toString());
                } else {
                    if (v_2.a())
                        ab_2.this.d.e(ab_2.this.c, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{63, -118})).append(errorCode).append(xorDecode(new byte[]{}, new byte[]{-98, -59})).append(message).toString());

                    ab_2.this.a(errorCode);
                }
            }

            @Override
            public void a(final JSONObject response, final int statusCode) {
                // Same gate on success: a true b() means the reply is noted twice and never parsed
                // or forwarded.
                if (ab_2.this.b()) {
                    if (v_2.a())
                        ab_2.this.d.e(ab_2.this.c, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{5, 23})).append(statusCode).append(xorDecode(new byte[]{}, new byte[]{6, 16})).toString());

                    if (v_2.a())
                        ab_2.this.d.e(ab_2.this.c, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-113, -55})).append(response).toString());
                } else {
                    if (v_2.a())
                        ab_2.this.d.b(ab_2.this.c, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-62, 13})).append(statusCode).append(xorDecode(new byte[]{}, new byte[]{-24, 76})).append(response).toString());

                    // Goes through the static a(ab_2, JSONObject) to reach the private b, which
                    // parses and forwards the reply.
                    ab_2.a(ab_2.this, response);
                }
            }
        });
    }

    public abstract boolean b();

    public abstract void a(c_2 response);

    /**
     * Parses a JSON API response and passes the result on.
     *
     * @param response API response to be parsed. If parsing fails nothing is passed on.
     */
    private void b(final JSONObject response) {
        // c returns null when the reply cannot be parsed, and then neither a(c_2) nor the message
        // below runs.
        final c_2 apiResponse = c(response);

        if (apiResponse != null) {
            // Forwarding comes before the message, so an exception thrown in the subclass dispatch
            // skips the message.
            a(apiResponse);

            if (v_2.a())
                d.b(c, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{101, -7})).append(apiResponse).toString());
        }
    }

    /**
     * Builds the API response from a JSON object received from the backend.
     */
    private c_2 c(final JSONObject response) {
        try {
            // i_2.a extracts the object holding the validation result; the three following i_2
            // calls take b together with the extracted object for d and the full reply for c and
            // e.
            final JSONObject postbackResponse = i_2.a(response);

            i_2.d(postbackResponse, b);
            i_2.c(response, b);
            i_2.e(response, b);

            Map<String, String> params;

            try {
                // Any failure here, such as a missing key or a value that is not a JSONObject,
                // yields an empty map, so a reply without parameters still produces a result.
                params = JsonUtils.toStringMap((JSONObject) postbackResponse.get(xorDecode(new byte[]{}, new byte[]{-22, -90})));
            } catch (Throwable th) {
                params = Collections.emptyMap();
            }

            // Extract the result code from our response
            String resultCode;
            try {
                // A missing or unreadable result code falls back to a decoded fixed code instead
                // of dropping the reply.
                resultCode = postbackResponse.getString(xorDecode(new byte[]{}, new byte[]{-33, -6}));
            } catch (Throwable th) {
                resultCode = xorDecode(new byte[]{}, new byte[]{-21, -12});
            }

            return c_2.a(resultCode, params);
        } catch (JSONException e) {
            // A JSONException from the earlier i_2 steps ends parsing; the exception is passed to
            // d with c, and null is returned.
            if (v_2.a())
                d.b(c, xorDecode(new byte[]{}, new byte[]{49, 79}), e);

            return null;
        }
    }

    // Static entry point used by the response callback
    public static void a(final ab_2 task, final JSONObject response) {
        // Lets the anonymous callback reach the private b of the given task.
        task.b(response);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // Same in-place repeating-key XOR as in aa_2; the data array passed in is overwritten.
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
