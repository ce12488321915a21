package message;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The room's info lookup for the screen size; its answer is a RoomInfoRequest.Result2 handed on by code. */
public class RoomInfoRequest extends ApiClient.BaseRequest {
    public String gameId;
    public int width;
    public int height;

    public RoomInfoRequest(String gameId, int width, int height, ResultCallback callback) {
        super(true);
        this.gameId = gameId;
        this.width = width;
        this.height = height;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            XorCodec codec = CryptoTables.codec;
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (data == null) {
                return 2;
            }
            app.vcall.net.RoomInfoRequest.Result2 result = new app.vcall.net.RoomInfoRequest.Result2();
            result.roomId = data.optString(codec.decode(new byte[]{}, new byte[]{}));
            result.gameId = this.gameId;
            result.type = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
            result.dataId = data.optString(codec.decode(new byte[]{}, new byte[]{}));
            result.data = data.opt(codec.decode(new byte[]{}, new byte[]{}));
            result.payload = data;
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        map.put(codec.decode(new byte[]{}, new byte[]{}), this.gameId);
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(this.width));
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(this.height));
        return ParamEncoder.encode(map);
    }
}
