/*
 * Sends an ad's postbacks. The constructor stores the target string, a URL-safe copy of the
 * parameters, the error (or a code -1 error when none is given) and a macro map built from the ad
 * and the error. run then asks the ad for postback URLs under a key derived from that string and
 * fills in parameter and error macros. Query values that name a label from a JSON setting are
 * resolved through the ad and moved into a POST body, while the other values stay in the URL. Each
 * URL is sent once, without retry, through the postback manager.
 */
package com.applovin.impl.mediation.bidding;

import android.net.Uri;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.impl.mediation.ad.AdModel;
import com.applovin.impl.mediation.ad.MediatedAd;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.network.NetworkRequest2;
import com.applovin.impl.sdk.cache.SettingKeys;
import com.applovin.impl.sdk.task.SdkTask;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapter.MaxAdapterError;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class PostbackTask extends SdkTask {
    private final String url;
    private final Map<String, String> macros;
    private final AdModel ad;
    /**
     * Built by appending decoded text to the constructor's string; run uses it to look up the ad's
     * postback URLs.
     */
    private final String key;
    private final Map<String, String> urlParams;
    private final MaxError error;

    public PostbackTask(String str, Map<String, String> map, MaxError maxError, AdModel adModel, SdkCore sdkInstance) {
        super(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), sdkInstance);
        XorCodec codec = CryptoTables.codec;
        url = str;
        key = TextBuilder.appendXorCodec(codec, new byte[]{}, new byte[]{}, TextBuilder.newBuilderWith(str));
        urlParams = Utils.toUrlSafeMap(map, sdkInstance);
        // A null error becomes code -1 so replaceErrorMacros can always read a code and a message.
        error = maxError != null ? maxError : new MaxErrorImpl(-1);
        ad = adModel;
        // Capacity 7 covers the most entries added below: two always, three more for a MediatedAd,
        // and two more when an error was passed.
        Map<String, String> map2 = CollectionUtils.map(7);
        map2.put(codec.decode(new byte[]{}, new byte[]{}), str);
        map2.put(codec.decode(new byte[]{}, new byte[]{}), adModel.getAdName());
        if (adModel instanceof MediatedAd) {
            MediatedAd mediatedAd = (MediatedAd) adModel;
            map2.put(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.getAdUnitId());
            map2.put(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.getFormat().getLabel());
            map2.put(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.getCustomParams());
        }
        // Tests the argument rather than the field, so the code -1 default adds no error entries.
        if (maxError != null) {
            map2.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(maxError.getCode()));
            map2.put(codec.decode(new byte[]{}, new byte[]{}), maxError.getMessage());
        }
        macros = map2;
    }

    // XORs the data in place with the repeating key and decodes the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int dataIndex = 0;
        int keyIndex = 0;
        // The key index wraps around, so 3 data bytes with a 2-byte key use key[0], key[1],
        // key[0]. The key must be non-empty whenever data is, or key[0] is out of range.
        while (dataIndex < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private String replaceErrorMacros(String str, MaxError maxError) {
        int i;
        String mediatedNetworkErrorMessage;
        // Only adapter errors carry a network-specific code and message; other errors put 0 and an
        // empty string in their place.
        if (maxError instanceof MaxAdapterError) {
            MaxErrorImpl maxErrorImpl = (MaxAdapterError) maxError;
            i = maxErrorImpl.getMediatedNetworkErrorCode();
            mediatedNetworkErrorMessage = maxErrorImpl.getMediatedNetworkErrorMessage();
        } else {
            i = 0;
            mediatedNetworkErrorMessage = "";
        }

        XorCodec codec = CryptoTables.codec;
        // Messages are URI-encoded before insertion but codes are not; String.replace swaps every
        // literal occurrence of each token.
        return str.replace(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(maxError.getCode())).replace(codec.decode(new byte[]{}, new byte[]{}), StringUtils.encodeUriString(maxError.getMessage(), getSdk())).replace(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(i)).replace(codec.decode(new byte[]{}, new byte[]{}), StringUtils.encodeUriString(mediatedNetworkErrorMessage, getSdk()));
    }

    private void sendPostback(String str, Map<String, Object> map) {
        // The macro map is sent as query parameters alongside the given body; the caching flag is
        // read from a setting on each call.
        NetworkRequest2 request = NetworkRequest2.builder().setUrl(str).setBaseUrl(xorDecode(new byte[]{}, new byte[]{-93, -36})).setQueryParams(macros).setShouldRetry(false).setPostBody(map).setShouldCache(sdk.get(SettingKeys.vibrationEnabledKey).booleanValue()).build();
        getSdk().getPostbackManager().dispatch(request);
    }

    private Map<String, String> loadLabelMap() {
        String str = sdk.get(SettingKeys.labelStringKey);
        try {
            // A missing or malformed label setting yields an empty map, so every query parameter
            // stays in the URL.
            return JsonUtils.toStringMap(new JSONObject(str));
        } catch (JSONException e) {
            return Collections.emptyMap();
        }
    }

    private String replaceMacros(String str, Map<String, String> map) {
        String str2 = str;
        // Keys are replaced literally, one after another, and null values become empty strings; if
        // one value contains another key, the result depends on map iteration order.
        for (String str3 : map.keySet()) {
            str2 = str2.replace(str3, StringUtils.emptyIfNull(map.get(str3)));
        }

        return str2;
    }

    @Override
    public void run() {
        List<String> postbackUrls = ad.getPostbackUrls(key);
        Map<String, String> labelMap = loadLabelMap();
        for (String postbackUrl : postbackUrls) {
            // Parameter macros go first, so error tokens brought in by parameter values are also
            // replaced.
            Uri uri = Uri.parse(replaceErrorMacros(replaceMacros(postbackUrl, urlParams), error));
            // The query is cleared and rebuilt so that parameters moved into the body are left out
            // of the sent URL.
            Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
            Map<String, Object> postBody = CollectionUtils.map(labelMap.size());
            // Names come back as a set and getQueryParameter returns only the first value, so a
            // repeated name keeps just its first value.
            for (String str : uri.getQueryParameterNames()) {
                String queryParameter = uri.getQueryParameter(str);
                // Matching uses the parameter's value, not its name: with a=X and labels {X: y},
                // the body gets a -> resolveParam("y") and a is dropped from the URL.
                if (labelMap.containsKey(queryParameter)) {
                    postBody.put(str, ad.resolveParam(labelMap.get(queryParameter)));
                } else {
                    uriBuilder.appendQueryParameter(str, queryParameter);
                }
            }

            sendPostback(uriBuilder.build().toString(), postBody);
        }
    }
}
