/*
 * Requests details for one target id and turns the reply into a ViewState, optionally carrying a
 * Product built from a nested object. getSecret sends the target id merged with parameters from
 * ParamsBuilder, and getUrl appends a runtime-built path to the base URL. parseStatus reads the
 * status field first, then the data object, then fills the ViewState and stores it through setTag.
 * It returns 4 for a 404 status, 2 for other non-200 statuses, empty bodies or any exception, and
 * 1 once the ViewState is stored.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import data.model2.ViewState;
import app.data.Product;
import app.ads.query.ParamsBuilder;
import app.session.ApiClient;
import strings.Decoders;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserDetailRequest extends ApiClient.BaseRequest {
    public String targetId;

    public UserDetailRequest(String targetId, ResultCallback resultCallback) {
        super(false);
        this.targetId = targetId;
        this.callback = resultCallback;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String base = AppConstants.getBaseUrl();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] pathKey = {104, 122};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return base + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) return 2;
        try {
            Decoders.decode(new byte[]{}, new byte[]{});
            Decoders.decode(new byte[]{}, new byte[]{});
            JSONObject jS = new JSONObject(str);
            // 404 gets its own result before the general 200 test, so callers see 4 rather than 2
            // for that status.
            if (jS.optInt(Decoders.decode(new byte[]{}, new byte[]{})) == 404) {
                return 4;
            }
            if (jS.optInt(Decoders.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONObject data = jS.optJSONObject(Decoders.decode(new byte[]{}, new byte[]{}));
            Product product = null;
            // The nested product object is optional; when it is absent, product stays null and
            // setCallback below receives null.
            JSONObject jSOptJSONObject2 = data.optJSONObject(Decoders.decode(new byte[]{}, new byte[]{}));
            if (jSOptJSONObject2 != null) {
                Product product2 = new Product();
                product2.setProductId(jSOptJSONObject2.optString(Decoders.decode(new byte[]{}, new byte[]{})));
                // Numeric product fields arrive as strings and are parsed here: optString gives ""
                // for a missing field, Integer.parseInt("") and Double.parseDouble("") throw
                // NumberFormatException, and the catch of Exception turns that into 2, so a
                // product object lacking any numeric field fails the whole reply.
                product2.setCode(Integer.parseInt(jSOptJSONObject2.optString(Decoders.decode(new byte[]{}, new byte[]{}))));
                product2.setTitle(jSOptJSONObject2.optString(Decoders.decode(new byte[]{}, new byte[]{})));
                product2.setUrl(jSOptJSONObject2.optString(Decoders.decode(new byte[]{}, new byte[]{})));
                product2.setPrice(Double.parseDouble(jSOptJSONObject2.optString(Decoders.decode(new byte[]{}, new byte[]{}))));
                product2.setStockLevel(Integer.parseInt(jSOptJSONObject2.optString(Decoders.decode(new byte[]{}, new byte[]{}))));
                product = product2;
            }
            ViewState viewState = new ViewState();
            // Integer fields are read with optInt, so a missing one counts as 0 and does not fail
            // the parse.
            int optInt = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt2 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt3 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt4 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt5 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt6 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt7 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt8 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            String optString = data.optString(Decoders.decode(new byte[]{}, new byte[]{}));
            String optString2 = data.optString(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt9 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            data.optString(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt10 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            int optInt11 = data.optInt(Decoders.decode(new byte[]{}, new byte[]{}));
            viewState.setOffset(data.optInt(Decoders.decode(new byte[]{}, new byte[]{})));
            viewState.setColumnCount(data.optInt(Decoders.decode(new byte[]{}, new byte[]{})));
            viewState.setTotalCount(optInt);
            viewState.setPageIndex(optInt2);
            // Flags derived from a comparison with 1 are true only for 1; a missing field gives 0
            // and so false.
            viewState.setVisible(optInt3 == 1);
            viewState.setEnabled(optInt4 == 1);
            viewState.setRetryCount(optInt5);
            viewState.setLoading(optInt6 == 1);
            viewState.setPinned(optInt7 == 1);
            viewState.setLevel(optInt8);
            // This flag, like autoPlay below, compares with 0 instead, so a missing field makes it
            // true while a value of 1 makes it false.
            viewState.setCancelled(optInt10 == 0);
            // Both parts come from optString, so a missing field contributes "" to the pair passed
            // to buildPairJson.
            viewState.setTitle(MessageJsonCodec.buildPairJson(optString, optString2));
            viewState.setDelay(optInt9);
            viewState.autoPlay = data.optInt(Decoders.decode(new byte[]{}, new byte[]{})) == 0;
            viewState.setCallback(product);
            viewState.rowCount = optInt11;
            // The ViewState is stored only after every field is set, so any exception above leaves
            // no partial result in the tag.
            setTag(viewState);
            return 1;
        } catch (Exception e2) {
            e2.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap();
        byte[] keyBytes = {};
        byte[] keyMask = {57, 4};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        map.put(new String(keyBytes, StandardCharsets.UTF_8), this.targetId);
        // ParamsBuilder entries are merged after the target id, so on a key clash HashMap keeps
        // the value from buildParams.
        map.putAll(ParamsBuilder.buildParams());
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
