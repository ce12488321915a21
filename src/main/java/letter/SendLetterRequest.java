package letter;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 发送邀请信件：把直播间的视频 id 和邀请文字发给 receiverId，结果为服务端返回的 data
public class SendLetterRequest extends ApiClient.BaseRequest {
    public String videoId;
    public String content;
    public String receiverId;

    public SendLetterRequest(String videoId, String content, String receiverId, ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        this.content = content;
        this.receiverId = receiverId;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("status") != 200) {
                return 2;
            }
            this.tag = json.optJSONObject("data");
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> data = new HashMap<>();
        data.put("vid", videoId);
        data.put("content", content);
        data.put("receiver", receiverId);
        data.put("token", UserManager.instance.getToken());
        return new JSONObject(data).toString();
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }
}
