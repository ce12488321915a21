/*
 * Builds and parses the signed request that publishes a post made of text, mentioned users, a
 * topic, and optional pictures, video and tags. The constructor stores the content, the mention
 * map and the topic id. getUrl joins the base URL to a path that is XORed against a repeating
 * two-byte mask. getSecret gathers the post fields into a map and encodes it. parseStatus turns
 * the reply into a DynamicBean and keeps it in tag, returning 1 for success and 2 for failure.
 */
package follow.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media3.DynamicPublishPresenter;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态
 */

public class DynamicPublishRequest extends ApiClient.BaseRequest {
    public DynamicContentBean content;
    public HashMap<String, DynamicAtBean> atUsers;
    public Gson gson = new Gson();
    public String topicId;


    public DynamicPublishRequest(DynamicContentBean content, HashMap<String, DynamicAtBean> atUser, String topicId) {
        super(false);
        this.content = content;
        this.atUsers = atUser;
        this.topicId = topicId;

        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {-91, -62};
        // Each path byte is XORed with the mask byte at its position modulo the mask length, so a
        // three-byte path uses mask indexes 0, 1, 0.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathMask.length) k = 0;
            path[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String body) {

        // A null or empty body counts as failure (2) without any parsing.
        if (TextUtils.isEmpty(body)) return 2;

        try {
            //解析数据
            JSONObject jsonObject = new JSONObject(body);
            byte[] name = {};
            byte[] nameMask = {-117, 27};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= nameMask.length) k = 0;
                name[i] ^= nameMask[k];
            }
            // Only a status value of exactly 200 leads to reading the data field; any other value,
            // including a missing field (which optInt reads as 0), falls through to 2.
            if (jsonObject.optInt(new String(name, StandardCharsets.UTF_8)) == 200) {
                byte[] dataName = {};
                byte[] dataMask = {89, -8};
                for (int i = 0, k = 0; i < dataName.length; i++, k++) {
                    if (k >= dataMask.length) k = 0;
                    dataName[i] ^= dataMask[k];
                }
                String realBody = jsonObject.optString(new String(dataName, StandardCharsets.UTF_8));
                if (realBody != null) {
                    // The data text is parsed by Gson into a DynamicBean, which is then given the
                    // raw text through fillOtherData and stored in tag for the caller.
                    DynamicBean bean = gson.fromJson(realBody, DynamicBean.class);
                    bean.fillOtherData(realBody);
                    tag = bean;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and control falls through to the failure return
            // below.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {

        Strings strings = ChatUtils.requestStrings;
        HashMap params = new HashMap<>();
        // getCurrentUser must return a user at this point, otherwise reading userId throws
        // NullPointerException.
        params.put(strings.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().userId);
        //发布的文本
        params.put(strings.decode(new byte[]{}, new byte[]{}), content.getText());
        //@用户的id
        params.put(strings.decode(new byte[]{}, new byte[]{}), getAtUserInfo());
        byte[] atName = {};
        byte[] atMask = {79, 67};
        for (int i = 0, k = 0; i < atName.length; i++, k++) {
            if (k >= atMask.length) k = 0;
            atName[i] ^= atMask[k];
        }
        // Mentions are sent twice: once as the id array from getAtUserInfo, and once, under a key
        // produced by the same XOR loop, as the nickname-keyed object from atUserJson.
        params.put(new String(atName, StandardCharsets.UTF_8), atUserJson());
        //话题主键
        params.put(strings.decode(new byte[]{}, new byte[]{}), topicId);

        //图片
        if (content.getPic() != null) {
            // Pictures are included only when the list is present, serialized as a JSON array
            // string.
            params.put(strings.decode(new byte[]{}, new byte[]{}),
                    DynamicContentBean.buildArrayFromPicList(content.getPic()).toString());
        }

        //视频
        if (content.getVideo() != null) {
            params.put(strings.decode(new byte[]{}, new byte[]{}), content.getVideo().getVideo_url());
            params.put(strings.decode(new byte[]{}, new byte[]{}), content.getVideo().getCover_url());
            // The duration is multiplied by 1000 and sent as text, so a duration of 15 becomes
            // "15000".
            params.put(strings.decode(new byte[]{}, new byte[]{}), "" + Integer.valueOf(content.getVideo().getDuration()) * 1000);
            params.put(strings.decode(new byte[]{}, new byte[]{}), content.getVideo().getWidth());
            params.put(strings.decode(new byte[]{}, new byte[]{}), content.getVideo().getHeight());
        }

        //标签
        if (!TextUtils.isEmpty(content.getTags())) {
            params.put(strings.decode(new byte[]{}, new byte[]{}), content.getTags());
        }


        // The whole parameter map goes through ParamEncoder.encode, and the encoded output is
        // returned as the secret.
        return ParamEncoder.encode(params);
    }


    /**
     * Collects the user_id of every mentioned user into a JSON array string in HashMap iteration
     * order. A null or empty map gives "[]".
     */
    private String getAtUserInfo() {

        JSONArray jsonArray = new JSONArray();
        if (atUsers != null && atUsers.size() != 0) {
            for (Map.Entry<String, DynamicAtBean> entry : atUsers.entrySet()) {
                jsonArray.put(entry.getValue().getUser_id());
            }
        }
        return jsonArray.toString();
    }

    /**
     * Maps each mentioned user's nickname to the JSON from DynamicPublishPresenter.atToJson,
     * skipping null results. Users who share a nickname overwrite one another, because put
     * replaces an existing key. A null or empty map gives "{}".
     */
    private String atUserJson() {
        JSONObject jsonObject = new JSONObject();
        if (atUsers != null && atUsers.size() != 0) {
            try {
                for (Map.Entry<String, DynamicAtBean> entry : atUsers.entrySet()) {
                    JSONObject rs = DynamicPublishPresenter.atToJson(entry.getValue());
                    if (rs != null) {
                        jsonObject.put(entry.getValue().getNickName(), rs);
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the loop and is logged, but the entries added before it
                // are still returned.
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

}
