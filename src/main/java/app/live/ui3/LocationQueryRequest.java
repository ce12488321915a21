package app.live.ui3;

import android.location.Location;
import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.topic.ui.HashtagParser;
import app.topic.ui.HashtagSpan;
import app.util.CryptoTables;
import app.widget.TextHelper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationQueryRequest extends BaseRequest{
    public String query = "";
    public Location location;
    public String city, district, street, category, brand, priceRanges, extraParams;
    public String appKey, sessionId;
    public boolean includeDetails;
    public int pageSize, pageIndex;

    public LocationQueryRequest(String appKey,
                                String sessionId,
                                String query,
                                Location location,
                                String city,
                                String district,
                                String street,
                                String category,
                                String brand,
                                String priceRanges,
                                boolean includeDetails,
                                int pageSize,
                                int pageIndex,
                                String extraParams,
                                ResultCallback callback) {
        super(false);
        this.appKey = appKey; this.sessionId = sessionId; this.query = query;
        this.location = location; this.city = city; this.district = district; this.street = street;
        this.category = category; this.brand = brand; this.priceRanges = priceRanges;
        this.includeDetails = includeDetails; this.pageSize = pageSize; this.pageIndex = pageIndex;
        this.extraParams = extraParams; this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        int code = 2;
        if (!TextUtils.isEmpty(response)) {
            try {
                this.tag = new JSONObject(response);
                code = 1;
            } catch (JSONException e) {
                this.tag = null;
            }
        } else {
            this.tag = null;
        }
        return code;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathKey = {101, -66};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        headers.put(codec.decode(new byte[]{}, new byte[]{}), this.appKey);
        headers.put(codec.decode(new byte[]{}, new byte[]{}), this.sessionId);
        if (!TextUtils.isEmpty(this.query)) {
            headers.put(codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(this.query));
        }
        String hashtagName = codec.decode(new byte[]{}, new byte[]{});
        String hashtags = "";
        List<HashtagSpan> list = HashtagParser.parseHashtags(this.query);
        if (list != null && list.size() > 0) {
            for (HashtagSpan span : list) {
                StringBuilder builder = TextBuilder.of(hashtags).append(span.text.trim());
                byte[] separator = {};
                byte[] separatorKey = {-126, -106};
                for (int i = 0, k = 0; i < 8; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    separator[i] ^= separatorKey[k];
                }
                hashtags = builder.append(new String(separator, StandardCharsets.UTF_8)).toString();
            }
        }
        headers.put(hashtagName, URLEncoder.encode(hashtags));
        if (this.location != null) {
            byte[] latName = {};
            byte[] latKey = {5, -26};
            for (int i = 0, k = 0; i < latName.length; i++, k++) {
                if (k >= latKey.length) {
                    k = 0;
                }
                latName[i] ^= latKey[k];
            }
            headers.put(new String(latName, StandardCharsets.UTF_8), "" + this.location.getLatitude());
            byte[] lngName = {};
            byte[] lngKey = {97, -92};
            for (int i = 0, k = 0; i < lngName.length; i++, k++) {
                if (k >= lngKey.length) {
                    k = 0;
                }
                lngName[i] ^= lngKey[k];
            }
            headers.put(new String(lngName, StandardCharsets.UTF_8), "" + this.location.getLongitude());
        }
        if (!TextUtils.isEmpty(this.city)) {
            byte[] name = {};
            byte[] nameKey = {-124, -98};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                name[i] ^= nameKey[k];
            }
            headers.put(new String(name, StandardCharsets.UTF_8), URLEncoder.encode(this.city));
        }
        if (!TextUtils.isEmpty(this.district)) {
            byte[] name = {};
            byte[] nameKey = {-2, -77};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                name[i] ^= nameKey[k];
            }
            headers.put(new String(name, StandardCharsets.UTF_8), URLEncoder.encode(this.district));
        }
        if (this.category.equals(codec.decode(new byte[]{}, new byte[]{}))) {
            headers.put(codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(""));
        } else {
            headers.put(codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(this.category));
        }
        if (!TextUtils.isEmpty(this.street)) {
            headers.put(codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(this.street));
        }
        if (!TextUtils.isEmpty(this.brand)) {
            headers.put(codec.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(this.brand));
        }
        if (!TextUtils.isEmpty(this.priceRanges)) {
            try {
                String[] ranges = this.priceRanges.split(codec.decode(new byte[]{}, new byte[]{}));
                StringBuilder sb1 = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                for (int i = 0; i < ranges.length; i++) {
                    String r = ranges[i];
                    String[] numbers = r.split(codec.decode(new byte[]{47}, new byte[]{21, -40}));
                    int min = Integer.parseInt(numbers[0]);
                    int max = Integer.parseInt(numbers[1]);
                    if (max == 0) {
                        sb1.append(min);
                        sb2.append(0);
                    } else {
                        sb1.append(max);
                        sb2.append(min);
                    }
                    if (i != ranges.length - 1) {
                        sb1.append(codec.decode(new byte[]{76}, new byte[]{}));
                        sb2.append(codec.decode(new byte[]{43}, new byte[]{}));
                    }
                }
                byte[] firstName = {};
                byte[] firstKey = {-92, 62};
                for (int i = 0, k = 0; i < firstName.length; i++, k++) {
                    if (k >= firstKey.length) {
                        k = 0;
                    }
                    firstName[i] ^= firstKey[k];
                }
                headers.put(new String(firstName, StandardCharsets.UTF_8), sb1.toString());
                byte[] secondName = {};
                byte[] secondKey = {-21, 55};
                for (int i = 0, k = 0; i < secondName.length; i++, k++) {
                    if (k >= secondKey.length) {
                        k = 0;
                    }
                    secondName[i] ^= secondKey[k];
                }
                headers.put(new String(secondName, StandardCharsets.UTF_8), sb2.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.includeDetails) {
            byte[] firstName = {};
            byte[] firstKey = {-47, 83};
            for (int i = 0, k = 0; i < firstName.length; i++, k++) {
                if (k >= firstKey.length) {
                    k = 0;
                }
                firstName[i] ^= firstKey[k];
            }
            headers.put(new String(firstName, StandardCharsets.UTF_8), String.valueOf(1));
            byte[] secondName = {};
            byte[] secondKey = {-49, 31};
            for (int i = 0, k = 0; i < secondName.length; i++, k++) {
                if (k >= secondKey.length) {
                    k = 0;
                }
                secondName[i] ^= secondKey[k];
            }
            headers.put(new String(secondName, StandardCharsets.UTF_8), String.valueOf(7));
        } else if (this.pageSize > 0) {
            byte[] name = {};
            byte[] nameKey = {27, -10};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                name[i] ^= nameKey[k];
            }
            String key = new String(name, StandardCharsets.UTF_8);
            ViewHelper.appendAndPut(new StringBuilder(), this.pageSize, "", headers, key);
        }
        if (this.pageIndex >= -1 && this.pageIndex != 0) {
            byte[] name = {};
            byte[] nameKey = {83, 30};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                name[i] ^= nameKey[k];
            }
            String key = new String(name, StandardCharsets.UTF_8);
            ViewHelper.appendAndPut(new StringBuilder(), this.pageIndex, "", headers, key);
        }
        if (!TextUtils.isEmpty(this.extraParams)) {
            byte[] name = {};
            byte[] nameKey = {57, 80};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                name[i] ^= nameKey[k];
            }
            String key = new String(name, StandardCharsets.UTF_8);
            TextHelper.putAppendedInMap(new StringBuilder(), this.extraParams, "", headers, key);
        }
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
