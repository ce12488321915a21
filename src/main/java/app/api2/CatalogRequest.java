package app.api2;

import app.media2.ResultCallback;
import app.model14.Chapter;
import app.model14.KeyValue;
import app.model14.Section;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogRequest extends ApiClient.BaseRequest {
    public String token;
    public String deviceId;

    public CatalogRequest(ResultCallback call, String token, String deviceId) {
        super(true);
        this.token = token;
        this.deviceId = deviceId;
        this.callback = call;
    }
    @Override
    public int parseStatus(String resp) {
        if (android.text.TextUtils.isEmpty(resp)) return 2;
        CatalogResult result = new CatalogResult();
        try {
            JSONObject root = new JSONObject(resp);

            byte[] dataName = {};
            byte[] dataKey = {(byte) 0x33, (byte) 0xcf};
            // XOR-decode the key in place
            for (int p = 0, k = 0; p < 4; p++, k++) {
                if (k >= 2) k = 0;
                dataName[p] ^= dataKey[k];
            }
            JSONObject data = root.getJSONObject(new String(dataName, StandardCharsets.UTF_8));

            byte[] tagsName = {};
            byte[] tagsKey = {(byte) 0xc1, (byte) 0xd6};
            for (int p = 0, k = 0; p < 11; p++, k++) {
                if (k >= 2) k = 0;
                tagsName[p] ^= tagsKey[k];
            }
            JSONArray tagArray = data.getJSONArray(new String(tagsName, StandardCharsets.UTF_8));
            if (!(tagArray == null || tagArray.length() == 0)) {
                List<KeyValue> tags = new ArrayList<>();
                for (int i = 0; i < tagArray.length(); i++) {
                    JSONObject tag = tagArray.getJSONObject(i);
                    KeyValue entry = new KeyValue();
                    byte[] keyName = {};
                    byte[] keyKey = {(byte) 0xfc, (byte) 0x5a};
                    for (int p = 0, k = 0; p < 3; p++, k++) {
                        if (k >= 2) k = 0;
                        keyName[p] ^= keyKey[k];
                    }
                    entry.key = tag.optString(new String(keyName, StandardCharsets.UTF_8));
                    byte[] valueName = {(byte) 0xf0, (byte) 0xfd};
                    byte[] valueKey = {(byte) 0x98, (byte) 0xc8};
                    for (int p = 0, k = 0; p < 2; p++, k++) {
                        if (k >= 2) k = 0;
                        valueName[p] ^= valueKey[k];
                    }
                    entry.value = tag.optString(new String(valueName, StandardCharsets.UTF_8));
                    tags.add(entry);
                }
                result.tags = tags;
            }

            result.updatedAt =  data.getLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) 0x11, (byte) 0x75}));
            result.active =  data.getInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})) == 1;
            result.expiresAt =  data.getLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            result.name = data.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

            JSONArray sectionArray = data.getJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            if (!(sectionArray == null || sectionArray.length() == 0)) {
                List<Section> sections = new ArrayList<>();
                for (int j = 0; j < sectionArray.length(); j++) {
                    Section s = new Section();
                    JSONObject section = sectionArray.getJSONObject(j);
                    s.heading = section.optString(CryptoTables.tableI.decode(new byte[]{(byte) 0x4e, (byte) 0xc}, new byte[]{(byte) 0x27, (byte) 0x68}));
                    s.level = section.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    section.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    s.expanded = section.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})) == 1;

                    JSONArray chaptersArray = section.getJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    if (!(chaptersArray == null || chaptersArray.length() == 0)) {
                        List<Chapter> chapters = new ArrayList<>();
                        for (int k = 0; k < chaptersArray.length(); k++) {
                            JSONObject chapterObj = chaptersArray.getJSONObject(k);
                            Chapter ch = new Chapter();
                            ch.title = chapterObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) 0x56, (byte) 0x59}));
                            ch.number = chapterObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                            ch.startPage = chapterObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                            ch.href = chapterObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                            ch.endPage = chapterObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

                            chapters.add(ch);
                        }
                        s.children = chapters;
                    }
                    sections.add(s);
                }
                result.sections = sections;
            }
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
        byte[] pathKey = {(byte) 0x1e, (byte) 0x0c};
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
        byte[] tokenKey = {(byte) 0xe3, (byte) 0x7f};
        for (int i = 0, k = 0; i < tokenName.length; i++, k++) {
            if (k >= tokenKey.length) k = 0;
            tokenName[i] ^= tokenKey[k];
        }
        headers.put(new String(tokenName, StandardCharsets.UTF_8), token);
        byte[] deviceName = {};
        byte[] deviceKey = {(byte) 0xc9, (byte) 0x62};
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

    public static class CatalogResult {
        public List<KeyValue> tags;

        public long updatedAt = 0L;
        public long expiresAt = 0L;
        public boolean active;
        public String name;
        public List<Section> sections;
    }
}
