package app.api2;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatusRequest  extends ApiClient.BaseRequest {
    public String token;
    public String deviceId;

    public StatusRequest(ResultCallback call, String token,String deviceId) {
        super(true);
        this.token = token;
        this.deviceId = deviceId;
        this.callback = call;
    }
    @Override
    public int parseStatus(String resp) {
        if (android.text.TextUtils.isEmpty(resp)) return 2;
        StatusResult sr = new StatusResult();
        try {
            JSONObject root = new JSONObject(resp);

            JSONObject data = root.getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) 0x21, (byte) 0x01}));


            sr.pageNumber =  data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            sr.pageCount = data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

            tag = sr;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPath() {
        byte[] path = {};
        byte[] pathKey = {(byte) 0x9e, (byte) 0xf7};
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
        byte[] deviceName = {};
        byte[] deviceKey = {(byte) 0x10, (byte) 0xd1};
        for (int i = 0, k = 0; i < deviceName.length; i++, k++) {
            if (k >= deviceKey.length) k = 0;
            deviceName[i] ^= deviceKey[k];
        }
        headers.put(new String(deviceName, StandardCharsets.UTF_8), deviceId);
        byte[] tokenName = {(byte) 0xe9, (byte) 0x55};
        byte[] tokenKey = {(byte) 0x80, (byte) 0x31};
        for (int i = 0, k = 0; i < tokenName.length; i++, k++) {
            if (k >= tokenKey.length) k = 0;
            tokenName[i] ^= tokenKey[k];
        }
        headers.put(new String(tokenName, StandardCharsets.UTF_8), token);
        return headers;
    }

    @Override
    public String getSecret() {return null;}

    public static class StatusResult {
        public int pageNumber;
        public int pageCount;
    }
}
