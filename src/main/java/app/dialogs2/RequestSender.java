/*
 * Holds a RoomView listener and defines SessionRequest, a request that carries an access token,
 * the ApiClient session token and a user id as headers rather than as signed parameters. Its URL
 * is the base URL plus a path unmasked by cyclic XOR. Its status parser hands the payload to
 * ListResponse.parseDetails, stores the resulting ListResponse in tag and returns 1 when the
 * status matches. In every other case it returns 2.
 */
package app.dialogs2;

import android.os.Handler;
import android.os.Looper;

import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestSender {
    public RoomView listener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestSender(RoomView listener) {
        this.listener = listener;
    }

    public static class SessionRequest extends ApiClient.BaseRequest {
        public String accessToken;
        public String userId;

        public SessionRequest(String accessToken, String userId) {
            super(true);
            this.accessToken = accessToken;
            this.userId = userId;
        }

        @Override
        public String getSecret() {
            // Returns null because this request sends no signed parameter string; its values
            // travel in getHeaders.
            return null;
        }

        @Override
        public String getRequestUrl() {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] buf = {};
            // The mask is cyclic as in the other requests: j resets to 0 at the mask length, so
            // the bytes alternate between mask[0] and mask[1].
            byte[] mask = {49, -68};
            int length = buf.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            // 循环使用掩码异或解出请求路径
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                buf[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(buf, charset)).toString();
        }

        @Override
        public int parseStatus(String data) {


            try {
                JSONObject json = new JSONObject(data);
                byte[] buf1 = {};
                byte[] buf2 = {97, -26};
                XorCodec xorCodec = CryptoTables.tableL;
                // getString throws on a missing status or payload field, and the empty catch turns
                // that into 2.
                if (json.getString(xorCodec.decode(buf1, buf2))
                        .equals(
                                xorCodec.decode(new byte[] {}, new byte[] {}))
                ) {
                    // parseDetails catches its own errors and never returns null. So tag is set to
                    // a ListResponse even when its details list failed to parse.
                    tag = ListResponse.parseDetails(json.getString(
                            xorCodec.decode(new byte[] {}, new byte[] {})
                    ));
                    return 1;
                }
            } catch (Exception e) {
            }


            return 2;
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            byte[] buf = {};
            XorCodec xorCodec = CryptoTables.tableL;
            headers.put(xorCodec.decode(buf, new byte[] {}), accessToken);
            // The ApiClient token is read each time getHeaders runs. If two decoded keys are
            // equal, the later put replaces the earlier header.
            headers.put(xorCodec.decode(new byte[] {}, new byte[] {}), ApiClient.instance.getToken());
            headers.put(xorCodec.decode(new byte[] {}, new byte[] {}), userId);
            return headers;
        }
    }
}
