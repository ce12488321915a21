/*
 * Describes one API request that carries three string values. getUrl appends a fixed path to
 * AppConstants.getBaseUrl(), getHeaders puts each value into a map, and getSecret joins the user's
 * token with Base64-encoded app info. parseStatus reads the response JSON and maps a status field
 * equal to 200 to 1, and anything else, including malformed JSON, to 2. The constructor always
 * installs a callback, using NoOpCallback when none is given.
 */
package app.request5;

import app.core3.AppManager;
import app.widget.TextHelper;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;

import app.media2.ResultCallback;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.share3.AppConstants;

import com.beldetia.live.utils.CommonsSDK;
import com.im.imlogic.utils.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormRequest extends ApiClient.BaseRequest {


    /**
     * Set once by the constructor and read by getHeaders, each as the value of its own map entry.
     */
    public String secondValue;
    public String thirdValue;
    public String firstValue;

    public FormRequest(String first, String second, String third, ResultCallback resultCallback) {
        super(true);

        this.secondValue = second;
        this.firstValue = first;
        this.thirdValue = third;

        //不设置不会报错 防空设计
        if (resultCallback != null) {
            callback = resultCallback;//设置回调前检查
        } else {
            // NoOpCallback receives this request, so a caller may pass null and the base request
            // still holds a non-null callback.
            callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String result) {

        try {
            JSONObject json = new JSONObject(result);
            // XOR the bytes with the repeating key
            byte[] statusName = {};
            byte[] statusKey = {-68, 71};
            for (int i = 0, k = 0; i < statusName.length; i++, k++) {
                if (k >= statusKey.length) {
                    k = 0;
                }
                statusName[i] ^= statusKey[k];
            }
            // optInt returns 0 when the field is absent or not numeric, so a missing status falls
            // through to the 2 result.
            int status = json.optInt(new String(statusName, StandardCharsets.UTF_8));
            if (status == 200) {

                byte[] dataName = {};
                byte[] dataKey = {-80, -112};
                for (int i = 0, k = 0; i < dataName.length; i++, k++) {
                    if (k >= dataKey.length) {
                        k = 0;
                    }
                    dataName[i] ^= dataKey[k];
                }
                json.optJSONObject(new String(dataName, StandardCharsets.UTF_8));

                // Only status 200 produces 1. Every other status, and any parse error, produces 2.
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as code 2 below rather than thrown to the
            // caller.
            e.printStackTrace();
        }
        return 2;

    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR the bytes with the repeating key
        byte[] path = {};
        byte[] key = {0, 33};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        // The path is appended directly to the base URL, so any separator between them must come
        // from one of the two strings.
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> map = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        StringBuilder stringBuilder = new StringBuilder();
        // Each call gets a fresh StringBuilder, so nothing written into one header's builder
        // reaches the next.
        TextHelper.putAppendedInMap(stringBuilder, secondValue, "", map, codec.decode(new byte[]{}, new byte[]{}));
        stringBuilder = new StringBuilder();
        TextHelper.putAppendedInMap(stringBuilder, thirdValue, "", map, codec.decode(new byte[]{}, new byte[]{}));
        stringBuilder = new StringBuilder();
        TextHelper.putAppendedInMap(stringBuilder, firstValue, "", map, codec.decode(new byte[]{}, new byte[]{}));
        return map;
    }

    @Override
    public String getSecret() {
        StringBuilder sb = new StringBuilder();
        StringBuilder result;

        try {
            XorCodec codec = CryptoTables.codec;
            // Joins two parts: the user's token, URL-encoded, and the CommonsSDK app info turned
            // to bytes, Base64-encoded and then URL-encoded. The "" + prefix turns a null token
            // into the text "null" instead of throwing.
            result = sb.append(codec.decode(new byte[]{}, new byte[]{109, -123}) + URLEncoder.encode("" + UserManager.instance.getToken(), codec.decode(new byte[]{}, new byte[]{}))).append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + Base64Utils.encode(CommonsSDK.getAppInfo(AppManager.getAppContext()).getBytes(codec.decode(new byte[]{}, new byte[]{}))), codec.decode(new byte[]{}, new byte[]{})));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // A rejected charset name makes the whole secret empty rather than partial.
            return "";
        }
        // trim strips leading and trailing whitespace from the joined string.
        return result.toString().trim();
    }

}
