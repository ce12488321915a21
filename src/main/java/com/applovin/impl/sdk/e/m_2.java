/*
 * Sends one request and always runs a completion callback afterwards. The headers come from
 * b.Y(), the URLs from i_2.k and i_2.l, and the body is an empty JSON object; the task is
 * handed to b.V(). On success the response goes to four i_2 handlers. On failure the code
 * logs. Either way the completion given to the constructor runs, so anyone waiting on it proceeds
 * whether or not the request succeeded.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.Utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class m_2
        extends com.applovin.impl.sdk.e.a_2 {

    /**
     * Inside m_2, the simple name a_2 refers to the nested interface at the end of this class.
     * That is why the superclass is written with its full package name.
     */
    private final a_2 completion;

    public m_2(com.applovin.impl.sdk.n_2 sdk, a_2 completion) {
        super(decodeText(), sdk);
        this.completion = completion;
    }

    @Override
    public void run() {

        // Create new request object
        final Map<String, String> headers = buildParams();

        // Sets the two URLs from i_2.k and i_2.l for sdk b, then the stringified parameter map.
        final com.applovin.impl.sdk.network.c_2.a_2 requestBuilder = com.applovin.impl.sdk.network.c_2.a(b)
                .a(com.applovin.impl.sdk.utils.i_2.k(b))
                .c(com.applovin.impl.sdk.utils.i_2.l(b))
                .a(headers);

        // A three-byte value XORed with a two-byte key, so index 2 wraps back to key2[0]. The
        // UTF-8 result is passed to the builder's b(String).
        byte[] data2 = {-59, -83, -42};
        byte[] key2 = {-126, -24};
        int dataLength = data2.length;
        int keyLength = key2.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength)
                keyIndex = 0;
            data2[dataIndex] = (byte) (data2[dataIndex] ^ key2[keyIndex]);
            ++dataIndex;
            ++keyIndex;
        }
        Charset charset = StandardCharsets.UTF_8;

        // The body is always an empty JSONObject. The builder's b(int) receives the integer
        // setting dj read from sdk b.
        com.applovin.impl.sdk.network.c_2 request = requestBuilder.b(new String(data2, charset))
                .a((Object) new JSONObject())
                .b(b.a(com.applovin.impl.sdk.c.b_2.dj).intValue())
                .a();

        // create request task
        u_2<JSONObject> requestTask = new u_2<JSONObject>(request, b) {
            @Override
            public void a(final JSONObject json, final int statusCode) {

                // The response goes to the four i_2 handlers in this order, all before the
                // completion runs.
                com.applovin.impl.sdk.utils.i_2.d(json, b);
                com.applovin.impl.sdk.utils.i_2.c(json, b);
                com.applovin.impl.sdk.utils.i_2.f(json, b);
                com.applovin.impl.sdk.utils.i_2.e(json, b);

                // The anonymous class reaches the private completion field through the static
                // accessor m_2.a.
                m_2.a(m_2.this).a();
            }

            @Override
            public void a(final int statusCode, final String statusString, final JSONObject json) {
                // The detail message, with statusCode appended, is written only when v_2.a() is
                // true.
                if (com.applovin.impl.sdk.v_2.a()) {
                    byte[] data12 = {67, 48, 119, 60, 122, 59, 54, 42, 121, 126, 112, 59, 98, 61, 126, 126, 96, 63, 100, 55, 119, 60, 122, 59, 101, 100, 54, 45, 115, 44, 96, 59, 100, 126, 100, 59, 98, 43, 100, 48, 115, 58, 54};
                    byte[] key1 = {22, 94};
                    int dataLength = data12.length;
                    int keyLength = key1.length;
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while (dataIndex < dataLength) {
                        if (keyIndex >= keyLength)
                            keyIndex = 0;
                        data12[dataIndex] = (byte) (data12[dataIndex] ^ key1[keyIndex]);
                        ++dataIndex;
                        ++keyIndex;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    this.d.e(this.c, new String(data12, charset) + statusCode);
                }

                byte[] data2 = {-13, 58, -62, 6, -35, 60, -37, 36, -28, 43, -64, 35, -45, 40, -34, 47, -31, 47, -64, 60, -37, 41, -41};
                byte[] key2 = {-78, 74};
                int dataLength = data2.length;
                int keyLength = key2.length;
                int dataIndex = 0;
                int keyIndex = 0;
                while (dataIndex < dataLength) {
                    if (keyIndex >= keyLength)
                        keyIndex = 0;
                    data2[dataIndex] = (byte) (data2[dataIndex] ^ key2[keyIndex]);
                    ++dataIndex;
                    ++keyIndex;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                String str2 = new String(data2, charset2);

                byte[] data1 = {56, -13, 23, -2, 27, -10, 94, -26, 17, -78, 18, -3, 31, -10, 94, -28, 31, -32, 23, -13, 28, -2, 27, -31, 80};
                byte[] key1 = {126, -110};
                dataLength = data1.length;
                keyLength = key1.length;
                dataIndex = 0;
                keyIndex = 0;
                while (dataIndex < dataLength) {
                    if (keyIndex >= keyLength)
                        keyIndex = 0;
                    data1[dataIndex] = (byte) (data1[dataIndex] ^ key1[keyIndex]);
                    ++dataIndex;
                    ++keyIndex;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                // This message is passed to v_2.i on every failure, regardless of v_2.a().
                com.applovin.impl.sdk.v_2.i(str2, new String(data1, charset1));

                // The failure path also calls completion, so each request outcome runs it once.
                m_2.a(m_2.this).a();
            }
        };
        // Hands the settings keys bg and bh to the task before it is queued.
        requestTask.a(com.applovin.impl.sdk.c.b_2.bg);
        requestTask.b(com.applovin.impl.sdk.c.b_2.bh);

        // Queues the task and returns at once; the response is handled later in the callbacks
        // above.
        b.V().a(requestTask);
    }

    /**
     * Plain accessor for completion, used by the anonymous task in run().
     */
    public static a_2 a(m_2 task) {
        return task.completion;
    }

    private Map<String, String> buildParams() {
        // Asks b.Y() for its parameter map with arguments null, false, false. The result
        // is turned into string-to-string form.
        return Utils.stringifyObjectMap(b.Y().a(null, false, false));
    }

    // Decodes the XOR-obfuscated text passed to the parent constructor.
    private static String decodeText() {
        // XOR-decoded as UTF-8 in the same way and passed to a_2 at construction.
        byte[] data2 = {95, -47, 120, -37, 77, -43, 127, -45, 99, -26, 106, -62, 98, -47, 105, -36, 110, -61};
        byte[] key2 = {11, -80};
        int dataLength = data2.length;
        int keyLength = key2.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength)
                keyIndex = 0;
            data2[dataIndex] = (byte) (data2[dataIndex] ^ key2[keyIndex]);
            ++dataIndex;
            ++keyIndex;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        String str2 = new String(data2, charset2);
        return str2;
    }

    public interface a_2 {
        /**
         * Called with no arguments once the request has finished, whether it succeeded or failed.
         */
        void a();
    }
}
