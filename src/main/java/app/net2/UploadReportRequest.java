package app.net2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.codec.Codecs;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Reports an uploaded voice file by its key, with the uploader's app id and secret; the answer's
// JSON goes to the callback as it came, so the caller reads its code.
public class UploadReportRequest extends BaseRequest {

    public String appId;
    public String appSecret;
    public String fileKey;

    public UploadReportRequest(String appId, String appSecret, String fileKey, ResultCallback callback) {
        super(true);
        this.appId = appId;
        this.appSecret = appSecret;
        this.fileKey = fileKey;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String object) {
        if (TextUtils.isEmpty(object)) {
            return 2;
        }
        try {
            tag = new JSONObject(object);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        XorCodec decoder = Codecs.decoder;
        return AppConstants.getBaseUrl() + decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecret() {
        XorCodec decoder = Codecs.decoder;
        Map<String, String> args = new HashMap<String, String>();
        args.put(decoder.decode(new byte[]{}, new byte[]{}), appId == null ? "" : appId);
        args.put(decoder.decode(new byte[]{}, new byte[]{}), appSecret == null ? "" : appSecret);
        args.put(decoder.decode(new byte[]{}, new byte[]{}), fileKey == null ? "" : fileKey);
        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
