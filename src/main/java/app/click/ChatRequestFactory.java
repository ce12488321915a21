package app.click;

import org.json.JSONObject;

import app.share3.AppConstants;
import app.ui4.ErrorResultCallback;
import app.welvilio.IntimateInfoRequest;
import app.welvilio.UserRankRequest;
import app.welvilio.WelviLioInfo;
import app.welvilio.WelviLioInfoRequest;
import app.welvilio.WelviLioListRequest;
import com.beldetia.common.http.HttpManager;

// Builds the fan group models from the server's json
public class ChatRequestFactory {

    public static final ChatRequestFactory instance = new ChatRequestFactory();

    // A fan group from its json object; null when there is none
    public WelviLioInfo parseWelviLioInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        WelviLioInfo info = new WelviLioInfo();
        info.userId = json.optString("userId");
        info.groupId = json.optString("groupId");
        info.groupName = json.optString("groupName");
        info.groupAvatar = json.optString("groupAvatar");
        info.fansCount = json.optInt("fansCount");
        info.groupRank = json.optInt("groupRank");
        info.leftTime = json.optLong("leftTime");
        info.expirationDate = json.optLong("expirationDate");
        info.joinState = json.optBoolean("joinState");
        info.intimateValue = json.optInt("intimateValue");
        info.intimateRanking = json.optInt("intimateRanking");
        info.charmValue = json.optInt("charmValue");
        info.joinPrice = json.optInt("joinPrice");
        info.renew = json.optBoolean("renew", true);
        return info;
    }

    // A group's info with one page of its fans; the callback gets a WelviLioInfo
    public static void requestGroupInfo(String userId, int page, int pageSize, ErrorResultCallback<Object> callback) {
        HttpManager.getInstance().send(new WelviLioInfoRequest(userId, page, pageSize, new CallbackWrapper(callback, 0)));
    }

    public static void requestFansList(String userId, int page, int pageSize, ErrorResultCallback<Object> callback) {
        requestGroupInfo(userId, page, pageSize, callback);
    }

    // One page of the groups the user is in; the callback gets a list of WelviLioInfo
    public static void requestPage(int page, int pageSize, ErrorResultCallback<Object> callback) {
        HttpManager.getInstance().send(new WelviLioListRequest(page, pageSize, new CallbackWrapper(callback, 1)));
    }

    // Joins the group; the callback gets an IntimateInfo
    public void request(String groupId, String nextToken, ErrorResultCallback<Object> callback) {
        HttpManager.getInstance().send(new IntimateInfoRequest(groupId, nextToken, new CallbackDispatcher2(callback, 0)));
    }

    // The user's rank in the groups; the callback gets a RankResult
    public void requestRank(String token, ErrorResultCallback<Object> callback) {
        HttpManager.getInstance().send(new UserRankRequest(token, new CallbackDispatcher(callback, 0)));
    }

    // A group's rank as shown: its number, or "-" while it has none
    public static String formatRank(int rank) {
        return rank > 0 ? String.valueOf(rank) : "-";
    }

    public static String formatGroupRank(int rank) {
        return formatRank(rank);
    }

    // The page about fan groups, for the given user
    public static String buildUrl(String token) {
        return AppConstants.getBaseUrl() + "/fansGroup/rule?token=" + token;
    }
}
