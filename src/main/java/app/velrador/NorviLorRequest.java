/*
 * Network request whose response body is parsed into a CardData holding an optional count and
 * limit pair and an optional card bean. parseStatus returns 1 after storing that CardData in the
 * inherited tag field. It returns 2 for an empty body, a code other than 200, a missing data
 * object or malformed JSON. getBaseUrl appends a decoded path to the shared base URL, getSecret
 * delegates to ViewUtils.buildParams with the user manager and an empty map, and getHeaders adds
 * none. The no-argument constructor installs a NoOpCallback bound to this request; the other
 * constructor takes the caller's callback.
 */
package app.velrador;

import android.text.TextUtils;

import app.connection.FileLogger;
import app.crash.ViewUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NorviLorRequest extends ApiClient.BaseRequest {
    /**
     * Log tag, decoded once when the class loads.
     */
    public static final String TAG;

    static {
        // XOR-decode with a repeating key
        byte[] bytes = {};
        byte[] key = {6, 27};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    public NorviLorRequest() {
        super(true);
        this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String str) {
        // Logs the raw body before any check, so even empty or failing responses are recorded.
        FileLogger.logEvent(TAG, new StringBuilder().append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-126, -43})).append(str).toString());
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(str);
            // optInt yields 0 for a missing or non-numeric code, which fails this check.
            if (json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (data == null) {
                return 2;
            }
            // Both parts are optional: a data object with neither still succeeds, leaving both
            // CardData fields null.
            CardData infoData = new CardData();
            JSONObject countJson = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (countJson != null) {
                CardCount cardCount = new CardCount();
                cardCount.count = countJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                cardCount.limit = countJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                infoData.countInfo = cardCount;
            }
            JSONObject cardJson = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (cardJson != null) {
                NorviLorInfoBean cardInfo = NorviLorInfoBean.fromJson(cardJson);
                infoData.cardInfo = cardInfo;
            }
            // Stored for the caller to read from tag when the result is 1.
            this.tag = infoData;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        // XOR-decode with a repeating key
        byte[] path = {};
        byte[] key = {80, -16};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Fresh empty map each call, so this request adds no headers of its own.
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        HashMap Params = new HashMap<>();
        // XOR-decode with a repeating key
        byte[] bytes = {};
        byte[] key = {-122, -18};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }

        return ViewUtils.buildParams(UserManager.instance, Params, new String(bytes, StandardCharsets.UTF_8), Params);
    }

    public NorviLorRequest(ResultCallback result) {
        super(true);
        this.callback = result;
    }

    public static class CardData {
        /**
         * Null when the data object has no count section.
         */
        public CardCount countInfo;
        /**
         * Null when the data object has no card section.
         */
        public NorviLorInfoBean cardInfo;
    }

    public static class CardCount {
        public int count;
        public int limit;
    }
}
