/*
 * Builds a paged request for one user's group details, sending userId, page and pageSize as
 * headers. parseStatus passes the nested reply object to the shared factory parser, stores the
 * resulting WelviLioInfo in tag and returns 1. It returns 2 for an empty body or for any exception
 * while parsing.
 */
package app.welvilio;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.click.ChatRequestFactory;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelviLioInfoRequest extends ApiClient.BaseRequest {

    public String userId;
    public int page;
    public int pageSize;

    public WelviLioInfoRequest(String userId, int page, int pageSize, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            // A null or empty body counts as failure, and no parsing is attempted.
            return 2;
        }

        try {
            JSONObject json = new JSONObject(response);
            XorCodec decoderE = ChatUtils.decoder;
            JSONObject jsonObject = json.optJSONObject(decoderE.decode(new byte[]{}, new byte[]{20, -114}));
            // The same factory parser turns each item in WelviLioListRequest into a WelviLioInfo,
            // so a change to the parser affects both requests.
            WelviLioInfo groupInfo = ChatRequestFactory.instance.parseWelviLioInfo(jsonObject);
            try {
                // The raw JSON is logged only for page values of 1 or less. The logging has its
                // own try, so an error while logging does not stop tag from being set.
                if (page <= 1) {
                    AppUtils.logInfo(decoderE.decode(new byte[]{}, new byte[]{}) + jsonObject.toString()
                            + decoderE.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception e) {
                // logging failures are ignored
            }
            tag = groupInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {93, -116};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        XorCodec decoderE = ChatUtils.decoder;
        // page and pageSize are sent as decimal strings; for example, page 2 and pageSize 20
        // become "2" and "20".
        map.put(decoderE.decode(new byte[]{}, new byte[]{}), userId);
        map.put(decoderE.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        map.put(decoderE.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize));
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
