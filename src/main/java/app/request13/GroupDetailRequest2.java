/*
 * Sends a group update built from the current user's token, the group id and name, and two JSON
 * arrays of added and removed user ids. parseStatus maps the reply into a GroupDetailBo stored in
 * tag. The list constructor fills addedUsers from the given members and leaves out any entry equal
 * to the current token. The other constructor sets isOwner, which adds one more fixed key-value
 * pair to the parameters. parseStatus treats code 200 and code 431 alike as success.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.share3.AppConstants;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailRequest2 extends ApiClient.BaseRequest {

    public String groupId;
    public List<String> members;
    public String groupName;
    /**
     * Starts empty on every instance; only the list constructor adds to it, and getSecret sends
     * its JSON text.
     */
    public JSONArray addedUsers = new JSONArray();
    /**
     * Nothing in this class adds to it, so it is sent as "[]" unless a caller puts ids in first.
     */
    public JSONArray removedUsers = new JSONArray();
    /**
     * Only the first constructor sets it; when it is true, getSecret adds the extra owner pair.
     */
    public boolean isOwner;

    /**
     * This form leaves members null and addedUsers empty, and stores callback as given, even when
     * it is null.
     */
    public GroupDetailRequest2(String groupId, String groupName, boolean isHost, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.groupName = groupName;
        this.isOwner = isHost;
        this.signRequest = true;
        this.callback = callback;
    }

    /**
     * members must be non-null and hold no null entries, because the loop calls size() and then
     * equals on each entry.
     */
    public GroupDetailRequest2(String groupId, String groupName, List<String> user, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.members = user;
        this.groupName = groupName;
        // every member except the current user
        for (int i = 0; i < members.size(); i++) {
            // For example, members [A, T, B] with current token T give addedUsers [A, B]; repeated
            // ids other than T are all kept.
            if(!members.get(i).equals(UserManager.getInstance().getToken())) {
                addedUsers.put(members.get(i));
            }
        }
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        // XOR-decode the path with the repeating key
        byte[] encoded3 = new byte[0];
        byte[] key3 = new byte[]{(byte) -106, (byte) -75};
        for (int i = 0, ki = 0; i < 18; i++, ki = ((ki + 1) < key3.length) ? (ki+1) : 0) {
            encoded3[i] = (byte) (encoded3[i] ^ key3[ki]);
        }
        String k3 = new String(encoded3, StandardCharsets.UTF_8);
        // The prefix comes from AppConstants.getHeaderName(), not from getBaseUrl().
        return AppConstants.getHeaderName() + k3;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();

        byte[] encoded4 = new byte[0];
        byte[] key4 = new byte[0];
        String k4 = ChatUtils.decoderD.decode(encoded4, key4);
        String k5 = UserManager.getInstance().getToken();
        params.put(k4, k5);

        byte[] encoded6 = new byte[0];
        byte[] key6 = new byte[0];
        String k6 = ChatUtils.decoderD.decode(encoded6, key6);
        String k7 = groupId;
        params.put(k6, k7);

        byte[] encoded8 = new byte[0];
        byte[] key8 = new byte[0];
        String k8 = ChatUtils.decoderD.decode(encoded8, key8);
        params.put(k8, groupName);
        byte[] encoded9 = new byte[0];
        byte[] key9 = new byte[0];
        // Both arrays are sent as their JSON text, for example ["A","B"] or "[]".
        params.put(ChatUtils.decoderD.decode(encoded9, key9), addedUsers.toString());
        byte[] encoded10 = new byte[0];
        byte[] key10 = new byte[0];
        params.put(ChatUtils.decoderD.decode(encoded10, key10), removedUsers.toString());
        // The common report parameters are added after the group fields and before the owner pair.
        IMSdkBridge.getInstance().addCommonReportParams(params);

        if (isOwner) {
            byte[] encoded11 = new byte[0];
            byte[] key11 = new byte[0];
            String k11 = ChatUtils.decoderD.decode(encoded11, key11);

            byte[] encoded12 = new byte[0];
            byte[] key12 = new byte[0];
            String k12 = ChatUtils.decoderD.decode(encoded12, key12);

            // Both the key and the value of this pair are decoded constants, so no request data
            // goes into it.
            params.put(k11, k12);
        }

        return ParamEncoder.encode(params);
    }

    /**
     * Returns 1 for code 200 or 431, and 2 for an empty reply, any other code, or malformed JSON.
     */
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject root = new JSONObject(response);

            byte[] encoded13 = new byte[0];
            byte[] key13 = new byte[]{(byte) 97, (byte) -104};
            int code = root.optInt(ChatUtils.decoderD.decode(encoded13, key13));
            if (code != 200 && code != 431) return 2;

            byte[] encoded14 = new byte[0];
            byte[] key14 = new byte[0];
            JSONObject data = root.optJSONObject(ChatUtils.decoderD.decode(encoded14, key14));

            GroupDetailBo groupInfo = new GroupDetailBo();
            UserInfo user = new UserInfo();
            byte[] encoded15 = new byte[0];
            byte[] key15 = new byte[0];
            user.userId = data.optString(ChatUtils.decoderD.decode(encoded15, key15));
            byte[] encoded16 = new byte[0];
            byte[] key16 = new byte[0];
            user.nickname = data.optString(ChatUtils.decoderD.decode(encoded16, key16));
            byte[] encoded17 = new byte[0];
            byte[] key17 = new byte[0];
            user.account = data.optString(ChatUtils.decoderD.decode(encoded17, key17));
            byte[] encoded18 = new byte[0];
            byte[] key18 = new byte[0];
            user.avatarUrl = data.optString(ChatUtils.decoderD.decode(encoded18, key18));
            // rank is fixed at 4 instead of being read from the reply.
            user.rank = 4;
            groupInfo.userInfo = user;

            byte[] encoded19 = new byte[0];
            byte[] key19 = new byte[0];
            groupInfo.text = data.optString(ChatUtils.decoderD.decode(encoded19, key19));
            byte[] encoded20 = new byte[0];
            byte[] key20 = new byte[0];
            groupInfo.value = data.optInt(ChatUtils.decoderD.decode(encoded20, key20));

            // token comes from the current user, not from the reply, and status is set to 0.
            groupInfo.token = UserManager.getInstance().getToken();
            groupInfo.status = 0;
            tag = groupInfo;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
