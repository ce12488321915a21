package app.api2;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SessionRequest  extends ApiClient.BaseRequest {
    public String token;
    public String deviceId;
    public SessionRequest(String token, String deviceId, ResultCallback call) {
        super(true);
        this.token = token;
        this.deviceId = deviceId;
        this.callback = call;
    }
    @Override
    public int parseStatus(String resp) {
        if (android.text.TextUtils.isEmpty(resp)) return 2;
        SessionResult result = new SessionResult();
        // Busy-wait before parsing
        for (int i = 0; i < 10000; i++) {
            for (int j = 0; j < 10000; j++) {}
        }
        try {
            JSONObject root = new JSONObject(resp);

            JSONObject data = root.getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) 0xdf, (byte) 0x1a}));

            result.status =  data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            result.ttl =  data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            result.sessionKey = data.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            tag = result;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPath() {
        byte[] path = {};
        byte[] pathKey = {(byte) 0xe8, (byte) 0xed};
        // XOR-decode the path in place
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) k = 0;
            path[i] ^= pathKey[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        byte[] tokenName = {};
        byte[] tokenKey = {(byte) 0x93, (byte) 0xf9};
        for (int i = 0, k = 0; i < tokenName.length; i++, k++) {
            if (k >= tokenKey.length) k = 0;
            tokenName[i] ^= tokenKey[k];
        }
        headers.put(new String(tokenName, StandardCharsets.UTF_8), token);
        byte[] deviceName = {(byte) 0xe6, (byte) 0xa6};
        byte[] deviceKey = {(byte) 0x8f, (byte) 0xc2};
        for (int i = 0, k = 0; i < deviceName.length; i++, k++) {
            if (k >= deviceKey.length) k = 0;
            deviceName[i] ^= deviceKey[k];
        }
        headers.put(new String(deviceName, StandardCharsets.UTF_8), deviceId);
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    public static class SessionResult {
        public int status;
        public int ttl;
        public String sessionKey;
    }
}
