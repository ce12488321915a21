/*
 * Requests a wish list for the current user and filters it to entries that match the running
 * service. The constructor stores two strings, which getSecret sends along with the session token.
 * parseStatus accepts the reply only when the body is non-empty, its status field is 200 and its
 * inner object is present. It keeps array entries whose tags are empty or include
 * ProviderFacade.getServiceName(), and appends one more bean parsed from the inner object itself.
 * The resulting list goes into tag, and the method returns 1, or 2 on any failure.
 */
package app.request17;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.util.CryptoTables;

import com.app.immsg.bean.WishBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishListRequest extends ApiClient.BaseRequest {
    public String wishName;
    public String wishTag;

    public WishListRequest(String serviceName, String wishUid) {
        super(true);
        this.signRequest = true;
        // serviceName is stored as wishName and wishUid as wishTag. getSecret sends both.
        this.wishName = serviceName;
        this.wishTag = wishUid;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String object) {
        // TextUtils.isEmpty also covers a null body, so nothing is parsed and 2 is returned.
        if (TextUtils.isEmpty(object)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(object);
            int n = jSONObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{-46, -99}));
            // A missing status reads as 0 and fails like any value other than 200.
            if (n != 200) return 2;
            JSONObject jSONObject2 = jSONObject.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            if (jSONObject2 == null) return 2;
            ArrayList<WishBean> list = new ArrayList<WishBean>();
            // If the array is absent, getJSONArray throws and the method returns 2. The partly
            // built list is then dropped and tag is left as it was.
            JSONArray jSONArray = jSONObject2.getJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; i < jSONArray.length(); ++i) {
                WishBean wishBean2 = WishBean.parseFromJson(jSONArray.getJSONObject(i));
                if (wishBean2 == null) continue;
                // An entry with null or no tags is kept. An entry tagged only ["a"] is dropped
                // unless the service name is "a".
                if (wishBean2.tags == null || wishBean2.tags.size() <= 0
                        || wishBean2.tags.contains(ProviderFacade.getServiceName())) {
                    list.add(wishBean2);
                }
            }
            // The bean read from the inner object itself is always added last, after the filtered
            // entries, and is not filtered by tags.
            WishBean nestedBean = WishBean.parseFromNestedJson(jSONObject2);
            if (nestedBean != null) {
                list.add(nestedBean);
            }
            this.tag = list;
            return 1;
        }
        catch (JSONException jSONException) {
            byte[] data = {};
            byte[] key = {70, 66};
            for (int i = 0, k = 0; i < data.length; ++i, ++k) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            new String(data, StandardCharsets.UTF_8);
            jSONException.toString();
        }
        // Reached only after a JSONException. tag is not assigned on this path.
        return 2;
    }

    @Override
    public String getBaseUrl() {
        // The appended suffix is XOR-built from data and a repeating two-byte key.
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {100, -33};
        for (int i = 0, k = 0; i < data.length; ++i, ++k) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Sends the session token and the two constructor strings.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), UserManager.INSTANCE.getToken());
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), this.wishName);
        hashMap.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), this.wishTag);
        return ParamEncoder.encode(hashMap);
    }
}
