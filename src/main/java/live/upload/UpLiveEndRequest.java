/*
 * Describes the HTTP request that fetches live-end info for one live id and draft flag, and turns
 * the JSON reply into a status. parseStatus returns 1 and keeps the parsed CacheInfo in tag only
 * when a status field matches the expected value and the info parses; any other reply or exception
 * yields 2. The URL is the app base URL plus a decoded path, and the live id and draft flag travel
 * as headers.
 */
package live.upload;

import app.crypto.XorCodec;
import app.offline.CacheInfo;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpLiveEndRequest extends ApiClient.BaseRequest {
    @Override
    public int parseStatus(String response) {
        try {
            XorCodec codec = CryptoTables.codec;
            JSONObject json = new JSONObject(response);
            // Field names and the expected value come from the shared codec; a missing field makes
            // getString throw, which the catch turns into 2.
            if (json.getString(codec.decode(new byte[0],new byte[]{(byte) 135, (byte) 134})).equals(codec.decode(new byte[0], new byte[]{}))) {
                CacheInfo cacheInfo = CacheInfo.fromJson(json.getString(codec.decode(new byte[0],new byte[]{})));
                if (cacheInfo != null) {
                    this.tag = cacheInfo;
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }

    public String liveId;
    public boolean draft;

    public UpLiveEndRequest(String liveId, boolean draft) {
        super(true);
        this.liveId = liveId;
        this.draft = draft;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] bytes = {};
        byte[] key = {116, -122};
        int index = 0;
        int keyIndex = 0;
        // XOR the path bytes with the repeating key
        while (index < bytes.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return sb.append(new String(bytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        XorCodec codec = CryptoTables.codec;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(codec.decode(new byte[0], new byte[0]), this.liveId);
        // The draft flag is sent as one of two codec-produced strings rather than as true or
        // false.
        hashMap.put(codec.decode(new byte[0], new byte[0]), this.draft ? codec.decode(new byte[0], new byte[0]) : codec.decode(new byte[0], new byte[0]));
        return hashMap;
    }
}
