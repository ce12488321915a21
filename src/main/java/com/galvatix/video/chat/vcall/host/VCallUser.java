package com.galvatix.video.chat.vcall.host;

import android.text.SpannableStringBuilder;

import com.zalvirix.immsgmodel.NameTailLightBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A user of a video call (host, applicant or guest on a seat), as the call lists and seats hold it. */
public class VCallUser {

    public static boolean isHeadFrameEnabled;

    public boolean allowed;
    public String anonymous;
    public boolean applying;
    public boolean audioOnly;
    public String avatar;
    public String avatarUrl;
    public String badge;
    public String badgeUrl;
    public String broadcast;
    public boolean connected;
    public List<String> contributionTop3;
    public String countText;
    public String decoration;
    public int diamondCount;
    public int displayMode;
    public String extraInfo;
    public String extraTag;
    public String face;
    public boolean followed;
    public String gender;
    public String grade;
    public int groupDivideDiamond;
    public String headIcon;
    public boolean hidden;
    public SpannableStringBuilder highlightName;
    public SpannableStringBuilder highlightedName;
    public String imageUrl;
    public boolean isAdmin;
    public boolean isSuperAdmin;
    public int itemType;
    public long joinTime;
    public String level;
    public boolean micEnabled;
    public boolean micOff;
    public boolean muted;
    public String name;
    public NameTailLightBean nameTailLight;
    public String nickName;
    public String nickname;
    public String nineDrawable;
    public boolean onMic;
    public boolean onSeat;
    public int rank;
    public String requestId;
    public CharSequence richName;
    public boolean running;
    public int score;
    public int seatType;
    public int section;
    public boolean sendEnabled;
    public long sendTime;
    public static boolean sessionEnded;
    public String signature;
    public static boolean skipVolumeMonitor;
    public int status;
    public int tagType;
    public String titleIcon;
    public String token;
    public List<String> top3Info;
    public int top3Value;
    public String uid;
    public String userId;
    public int userType;
    public String verifiedType;
    public int vipLevel;
    public String vipType;
    public int visibleState;
    public boolean waiting;

    public static class UserStatus {
        public static final int IS_CLOSED = -1;
    }

    public static VCallUser fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VCallUser user = new VCallUser();
        user.uid = json.optString("uid");
        user.userId = json.optString("userId", user.uid);
        user.nickname = json.optString("nickname");
        user.face = json.optString("face");
        user.avatar = json.optString("avatar", user.face);
        user.avatarUrl = json.optString("avatarUrl", user.face);
        user.level = json.optString("level");
        user.gender = json.optString("gender");
        user.score = json.optInt("score");
        user.status = json.optInt("status");
        user.isAdmin = json.optBoolean("isAdmin");
        user.isSuperAdmin = json.optBoolean("isSuperAdmin");
        user.verifiedType = json.optString("verifiedType");
        user.token = json.optString("token");
        user.contributionTop3 = new ArrayList<>();
        org.json.JSONArray top3 = json.optJSONArray("contributionTop3");
        for (int i = 0; top3 != null && i < top3.length(); i++) {
            user.contributionTop3.add(top3.optString(i));
        }
        return user;
    }
}
