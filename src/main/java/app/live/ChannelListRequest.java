package app.live;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// One page of the home page's live list; the response's JSON goes to the caller as the result.
public class ChannelListRequest extends BaseRequest {
    public final int page;
    public final int pageSize;

    public ChannelListRequest(int page, int pageSize, ResultCallback callback) {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            this.tag = jo;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        XorCodec codec = CryptoTables.tableI;
        map.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize));
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
