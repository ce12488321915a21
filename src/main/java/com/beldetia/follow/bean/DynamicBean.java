package com.beldetia.follow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.dynamic.model.GarmeVioListBean;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One feed post as the feed list, detail and publish responses send it (parsed by Gson); the
 * mentioned users (mAtMap) and the local play/voice state are filled on this side. It travels in
 * intents as its JSON.
 */
public class DynamicBean implements Parcelable {
    private String feed_id;
    private String user_id;
    private UserInfo user;
    private DynamicContentBean content;
    private int type;
    private long create_time;
    private String like_count;
    private String comment_count;
    private int share_count;
    private int is_liked;
    private int is_official_top;
    private int delete;
    private int price;
    private int is_Paid;
    private long paid_Count;
    private int reward_Count;
    private int isConsumingSubscribeFreeTimes;
    private List<GarmeVioListBean> reward_user_info;
    private List<DynamicHotCommentBean> hot_comments;
    private List<Tags> tags;
    private SubscribeAnchorBean subscribe_anchor;
    private UserWear userWear;
    private String createNickName;
    private String share_text;
    private String group_share_text;
    private String share_url;
    private String share_img;
    private String c;
    private String d;
    private String statSource;
    private String statExtra;
    private transient Map mAtMap;
    private transient boolean haveVoice;
    private transient boolean localAdd;
    private transient int playerState;

    public static class Tags {
        public String tag_id;
        public String tag_name;
        public boolean isUnSelec;
    }

    public DynamicBean() {
    }

    /** Reads the users that the post mentions: the "mAtMap" object, nickname to its entries. */
    public static Map<String, JSONArray> parseAtJson(String json) {
        Map<String, JSONArray> atMap = new HashMap<>();
        try {
            JSONObject at = new JSONObject(json).optJSONObject("mAtMap");
            if (at != null) {
                Iterator<String> keys = at.keys();
                while (keys.hasNext()) {
                    String nickName = keys.next();
                    atMap.put(nickName, at.optJSONArray(nickName));
                }
            }
        } catch (JSONException e) {
            return atMap;
        }
        return atMap;
    }

    public static DynamicBean parseFromJsonObject(String json) {
        DynamicBean bean = new Gson().fromJson(json, DynamicBean.class);
        if (bean != null) {
            bean.fillOtherData(json);
        }
        return bean;
    }

    public String buildToJsonObject() {
        return new Gson().toJson(this);
    }

    /** Fills what Gson leaves out from the post's own JSON. */
    public void fillOtherData(String json) {
        mAtMap = parseAtJson(json);
    }

    public boolean isPaymentPaid() {
        return price <= 0 || is_Paid == 1;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public DynamicContentBean getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(Integer share_count) {
        this.share_count = share_count;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(Integer is_liked) {
        this.is_liked = is_liked;
    }

    public int getIs_official_top() {
        return is_official_top;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getPrice() {
        return price;
    }

    public int getIs_Paid() {
        return is_Paid;
    }

    public void setIs_Paid(int is_Paid) {
        this.is_Paid = is_Paid;
    }

    public long getPaid_Count() {
        return paid_Count;
    }

    public void setPaid_Count(long paid_Count) {
        this.paid_Count = paid_Count;
    }

    public int getReward_Count() {
        return reward_Count;
    }

    public void setReward_Count(int reward_Count) {
        this.reward_Count = reward_Count;
    }

    public void setIsConsumingSubscribeFreeTimes(int isConsumingSubscribeFreeTimes) {
        this.isConsumingSubscribeFreeTimes = isConsumingSubscribeFreeTimes;
    }

    public List<GarmeVioListBean> getReward_user_info() {
        return reward_user_info;
    }

    public void setReward_user_info(List<GarmeVioListBean> reward_user_info) {
        this.reward_user_info = reward_user_info;
    }

    public List<DynamicHotCommentBean> getHot_comments() {
        return hot_comments;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public SubscribeAnchorBean getSubscribe_anchor() {
        return subscribe_anchor;
    }

    public void setSubscribe_anchor(SubscribeAnchorBean subscribe_anchor) {
        this.subscribe_anchor = subscribe_anchor;
    }

    public UserWear getUserWear() {
        return userWear;
    }

    public String getCreateNickName() {
        return createNickName;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getGroup_share_text() {
        return group_share_text;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getStatSource() {
        return statSource;
    }

    public String getStatExtra() {
        return statExtra;
    }

    public Map getmAtMap() {
        return mAtMap;
    }

    public boolean isHaveVoice() {
        return haveVoice;
    }

    public void setHaveVoice(boolean haveVoice) {
        this.haveVoice = haveVoice;
    }

    public boolean isLocalAdd() {
        return localAdd;
    }

    public void setLocalAdd(boolean localAdd) {
        this.localAdd = localAdd;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildToJsonObject());
        dest.writeInt(haveVoice ? 1 : 0);
        dest.writeInt(localAdd ? 1 : 0);
        dest.writeInt(playerState);
    }

    public static final Parcelable.Creator<DynamicBean> CREATOR = new Parcelable.Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel source) {
            DynamicBean bean = parseFromJsonObject(source.readString());
            bean.haveVoice = source.readInt() == 1;
            bean.localAdd = source.readInt() == 1;
            bean.playerState = source.readInt();
            return bean;
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };
}
