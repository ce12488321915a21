package app.request17;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class SignedParamsRequest extends ApiClient.BaseRequest {
    public String url;
    public String userId;
    public String roomId;
    public String token;
    public int sequence;

    public SignedParamsRequest(String url, String userId, String roomId, String token, int sequence, ResultCallback callback) {
        super(true);
        this.url = url;
        this.userId = userId;
        this.roomId = roomId;
        this.token = token;
        this.sequence = sequence;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String json) {
        tag = json;
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        String uid = userId;
        String room = roomId;
        String tk = token;
        int seq = sequence;
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        params.put(codec.decode(new byte[]{}, new byte[]{}), uid);
        params.put(codec.decode(new byte[]{}, new byte[]{}), room);
        params.put(codec.decode(new byte[]{}, new byte[]{}), tk);
        params.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(seq));
        params.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(params);
    }
}
