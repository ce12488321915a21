/*
 * Parses a user-info reply into a ContributeInfoResult whose Data extends the ranking entry with
 * room backgrounds, hot ranking and effect settings. parse reads the status, the message, the user
 * object and some user keys with strict getters, so a missing key among these throws JSONException
 * and the whole call returns null. The remaining fields use optional getters with defaults. Nested
 * background objects go through MetricValue and the exclusive-info object through SessionInfo.
 * Each element of an effect array goes through LiveMessage, whose type picks the field it fills.
 */
package com.galvatix.video.chat.request.result;

import app.payload.MetricValue;
import app.payload.SessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.live.model.LiveMessage;

import app.util.CryptoTables;

public class ContributeInfoResult {
    public Data data;
    private String msg;
    private int status;

    public static class Data extends IconListResult.Data {
        public MetricValue bottomBg;
        public MetricValue bottomDynamicBg;
        /**
         * These defaults of 0 remain when the reply omits the matching key or nested object.
         */
        public int fanLevel = 0;
        public String fullBgUrl;
        public int guardType = 0;
        public int hideEffect = 0;
        public int hotRank;
        public int hotValue;
        public int keyCount = 0;
        public LiveMessage danmakuEffectBean;
        public SessionInfo exclusiveInfo;
        public LiveMessage headborderEffectBean;
        public LiveMessage joinEffectBean;
        public String liveBottomBg;
        public String liveTopBg;
        public LiveMessage messageFlowHideBean;
        /**
         * Holds the raw JSON text of the whole effect array whenever that array is present,
         * alongside the typed fields picked from it.
         */
        public String other;
        public int praise;
        public String rewardPrivilege;
        public String roomTitleBg;
        public int titleBg;
        public MetricValue topBg;
        public MetricValue topDynamicBg;
        public LiveMessage wearHideSendGiftCardBean;
    }

    public boolean isSuccess() {
        return this.status == 200;
    }

    public void setError() {
        // Any status other than 200 makes isSuccess false; this method uses 1 as its error marker.
        this.status = 1;
    }

    public static ContributeInfoResult parse(String content) {
        try {
            ContributeInfoResult result = new ContributeInfoResult();
            result.data = new Data();
            JSONObject jsonObject = new JSONObject(content);
            // Strict getters: status, message and the user object must be present, or parsing
            // fails and the method returns null.
            result.status = jsonObject.getInt(CryptoTables.decode(new byte[0], new byte[0]));
            result.msg = jsonObject.getString(CryptoTables.decode(new byte[0], new byte[0]));
            JSONObject userItem = jsonObject.getJSONObject(CryptoTables.decode(new byte[0], new byte[0]));
            // uid, nickname and face are strict as well, while isSubscribe is optional and true
            // only for the value 1.
            result.data.uid = userItem.getString(CryptoTables.decode(new byte[0], new byte[0]));
            result.data.isSubscribe = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0])) == 1;
            result.data.nickname = userItem.getString(CryptoTables.decode(new byte[0], new byte[0]));
            result.data.face = userItem.getString(CryptoTables.decode(new byte[0], new byte[0]));
            // type gets a default when missing, and then one specific value is swapped for
            // another.
            result.data.type = userItem.optString(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
            if (result.data.type.equals(CryptoTables.decode(new byte[0], new byte[0]))) {
                result.data.type = CryptoTables.decode(new byte[0], new byte[0]);
            }
            // verify_type defaults to 2 when the user object lacks it.
            result.data.verify_type = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0]), 2);
            result.data.contribute = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0]), 0);
            result.data.rewardPrivilege = userItem.optString(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
            result.data.praise = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0]), 0);
            // hotValue falls back to -1 and hotRank to 500 when absent, while the other counters
            // fall back to 0.
            result.data.hotValue = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0]), -1);
            result.data.hotRank = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0]), 500);
            result.data.fanLevel = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0]), 0);
            result.data.guardType = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0]), 0);
            JSONObject keyObject = userItem.optJSONObject(CryptoTables.decode(new byte[0], new byte[0]));
            // keyCount stays 0 when this nested object is missing.
            if (keyObject != null) {
                result.data.keyCount = keyObject.optInt(CryptoTables.decode(new byte[0], new byte[0]), 0);
            }
            JSONObject liveBgObject = userItem.optJSONObject(CryptoTables.decode(new byte[0], new byte[0]));
            if (liveBgObject != null) {
                result.data.liveTopBg = liveBgObject.optString(CryptoTables.decode(new byte[0], new byte[0]));
                result.data.liveBottomBg = liveBgObject.optString(CryptoTables.decode(new byte[0], new byte[0]));
            }
            JSONObject bgObject = userItem.optJSONObject(CryptoTables.decode(new byte[0], new byte[0]));
            // Each of the four backgrounds is read from its own key inside one nested object, and
            // MetricValue.fromJson receives null for a missing key.
            if (bgObject != null) {
                result.data.topBg = MetricValue.fromJson(bgObject.optJSONObject(CryptoTables.decode(new byte[0], new byte[0])));
                result.data.topDynamicBg = MetricValue.fromJson(bgObject.optJSONObject(CryptoTables.decode(new byte[0], new byte[0])));
                result.data.bottomBg = MetricValue.fromJson(bgObject.optJSONObject(CryptoTables.decode(new byte[0], new byte[0])));
                result.data.bottomDynamicBg = MetricValue.fromJson(bgObject.optJSONObject(CryptoTables.decode(new byte[0], new byte[0])));
            }
            result.data.roomTitleBg = userItem.optString(CryptoTables.decode(new byte[0], new byte[0]));
            result.data.fullBgUrl = userItem.optString(CryptoTables.decode(new byte[0], new byte[0]));
            result.data.titleBg = userItem.optInt(CryptoTables.decode(new byte[0], new byte[0]));
            // Effects are matched by type: 15 fills the join effect, 1 the danmaku effect, 3 the
            // head border, 54 message-flow hiding and 59 gift-card hiding, while 10 sets
            // hideEffect. Null entries and other types are skipped, and a later entry of the same
            // type replaces an earlier one.
            JSONArray effectList = userItem.optJSONArray(CryptoTables.decode(new byte[0], new byte[0]));
            if (effectList != null) {
                result.data.other = effectList.toString();
                for (int i = 0; i < effectList.length(); i++) {
                    int type;
                    LiveMessage liveMessage = LiveMessage.parse(effectList.optJSONObject(i));
                    if (liveMessage != null && liveMessage.getType() == 15) {
                        result.data.joinEffectBean = liveMessage;
                    } else if (liveMessage != null && liveMessage.getType() == 1) {
                        result.data.danmakuEffectBean = liveMessage;
                    } else if (liveMessage != null && liveMessage.getType() == 3) {
                        result.data.headborderEffectBean = liveMessage;
                    } else if (liveMessage != null && liveMessage.getType() == 10) {
                        Data data = result.data;
                        // hideEffect becomes 0 for subtype 0 and 1 for any other subtype, so
                        // subtype 2 gives 1.
                        if (liveMessage.getSubType() == 0) {
                            type = 0;
                        } else {
                            type = 1;
                        }
                        data.hideEffect = type;
                    } else if (liveMessage != null && liveMessage.getType() == 54) {
                        result.data.messageFlowHideBean = liveMessage;
                    } else if (liveMessage != null && liveMessage.getType() == 59) {
                        result.data.wearHideSendGiftCardBean = liveMessage;
                    }
                }
            }
            // Passes the nested object, or null when it is absent, to SessionInfo.fromJson.
            result.data.exclusiveInfo = SessionInfo.fromJson(userItem.optJSONObject(CryptoTables.decode(new byte[0], new byte[0])));
            return result;
        } catch (JSONException e) {
            // Any JSONException, including one from a missing strict key, yields null rather than
            // a partly filled result.
            e.printStackTrace();
            return null;
        }
    }
}
