/*
 * Supplies a generic request for ApiClient, made of a URL, a body field and a headers map.
 * parseMethod maps a method name, compared case-insensitively, to HttpMsg.Method, falling back to
 * GET. buildRequest reads the inherited method field: for GET the map is added as URL parameters,
 * for POST it is encoded as the request body, then requestUrl is set. The same map is encoded
 * again by getSecret and returned as the headers.
 */
package app.util;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.session.ApiClient;
import app.share3.RequestParams;

import com.beldetia.common.http.HttpMsg;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest extends ApiClient.BaseRequest {
    public String url = "";
    public String body = "";
    /**
     * Holds both the headers and the request parameters, because buildRequest and getSecret encode
     * this same map.
     */
    public Map<String, String> headers;

    public HttpRequest(boolean requestById) {
        super(requestById);
        headers = new HashMap<>();
    }

    public final HttpMsg.Method parseMethod(String assetId) {
        // Null or empty input gives GET, and so does any text that matches none of the four
        // decoded names.
        if (TextUtils.isEmpty(assetId)) {
            return HttpMsg.Method.GET;
        }
        String mode = ChatUtils.decoderE.decode(
                new byte[] {},
                new byte[] {}
        );
        if (mode.equalsIgnoreCase(assetId)) {
            return HttpMsg.Method.GET;
        }
        mode = ChatUtils.decoderE.decode(
                new byte[] {},
                new byte[] {}
        );
        if (mode.equalsIgnoreCase(assetId)) {
            return HttpMsg.Method.PUT;
        }
        mode = ChatUtils.decoderE.decode(
                new byte[] {},
                new byte[] {}
        );
        if (mode.equalsIgnoreCase(assetId)) {
            return HttpMsg.Method.POST;
        }
        mode = ChatUtils.decoderE.decode(
                new byte[] {},
                new byte[] {}
        );
        if (mode.equalsIgnoreCase(assetId)) {
            return HttpMsg.Method.DELETE;
        }
        return HttpMsg.Method.GET;
    }

    @Override
    public int parseStatus(String responseText) {
        // Every response is reported as status 1, whatever its text.
        return 1;
    }

    @Override
    public boolean buildRequest() {
        if (!TextUtils.isEmpty(this.url)) {
            RequestParams params = new RequestParams(this.url, false);

            // For PUT, DELETE and any other method, neither parameters nor a body are added; only
            // the URL is used.
            switch (this.method) {
                case GET:
                    this.addParams(params, this.headers);
                    break;
                case POST:
                    // The encoded map replaces requestBody; the body field of this class is not
                    // used here.
                    this.requestBody = ParamEncoder.encode(this.headers);
                    break;
                default:
                    break;
            }

            // Taken after the GET branch, so for GET the URL already includes the parameters.
            this.requestUrl = params.toString();
            return true;
        }

        // Decode the exception message
        byte[] message = {};
        byte[] messageKey = {(byte) 0x8D, (byte) 0xBA};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        // An empty URL ends in this exception, so the method never returns false.
        throw new NullPointerException(new String(message, StandardCharsets.UTF_8));
    }

    @Override
    public String getSecret() {
        return ParamEncoder.encode(this.headers);
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }
}
