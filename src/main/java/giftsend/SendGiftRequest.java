package giftsend;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftRequest extends ApiClient.BaseRequest {
    public final SendGiftParams params;

    public SendGiftRequest(SendGiftParams params, ResultCallback callback) {
        super(false);
        this.params = params;
        if (callback != null) {
            this.callback = callback;
        }
        signRequest = true;
    }

    // Returns 1 with the sent gift's data in tag when the server answered 200, 2 otherwise.
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            XorCodec codec = CryptoTables.tableA;
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.optInt(codec.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONObject dataJson = responseJson.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            SendGiftResponse.Data data = new SendGiftResponse.Data();
            if (dataJson != null) {
                data.cost = dataJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
                data.orderId = dataJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.receiverId = dataJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.giftId = dataJson.optInt(codec.decode(new byte[]{}, new byte[]{}), params.giftId);
            }
            this.tag = data;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPath() {
        return new StringBuilder().append(AppConstants.getBaseUrl())
                .append(CryptoTables.decode(new byte[]{}, new byte[]{}))
                .toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        XorCodec codec = CryptoTables.tableA;
        map.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(params.type));
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(params.giftId));
        map.put(codec.decode(new byte[]{}, new byte[]{}), params.anchorId);
        map.put(codec.decode(new byte[]{}, new byte[]{}), params.source);
        map.put(codec.decode(new byte[]{}, new byte[]{}), params.subSource);
        map.put(codec.decode(new byte[]{}, new byte[]{}), params.price);
        map.put(codec.decode(new byte[]{}, new byte[]{}), params.videoId);
        map.put(codec.decode(new byte[]{}, new byte[]{}), params.liveCategory);
        map.put(codec.decode(new byte[]{}, new byte[]{}), params.liveSubCategory);
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(params.privateLive ? 1 : 0));
        map.put(codec.decode(new byte[]{}, new byte[]{}), params.activityId);
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(params.activityType));
        return ParamEncoder.encodeParams(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
