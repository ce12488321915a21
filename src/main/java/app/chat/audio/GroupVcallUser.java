package app.chat.audio;

import com.galvatix.video.chat.vcall.host.VCallUser;

/** A seat of a group audio/video call and the user on it; level is the numeric seat-user level. */
public class GroupVcallUser extends VCallUser {

    public String accountId;
    public String againstPercent;
    public int badgeKey;
    public int badgeType;
    public boolean fromMsg;
    public boolean fromServer;
    public int ghid;
    public int gmid;
    public boolean host;
    public boolean inactive;
    public String iconIdText;
    public String id;
    public String imgUrl;
    public boolean isFollowing;
    public boolean isSelf;
    public boolean joined;
    public String label;
    public int level;
    public int loveLevel;
    public int lv;
    public boolean micOn;
    public int micState;
    public boolean online;
    public int position;
    public boolean pwdFree;
    public int roomMgr;
    public int seatIndex;
    public int seatPosition;
    public boolean selected;
    public boolean self;
    public int sex;
    public boolean soundOn;
    public boolean speaking;
    public int state;
    public String title;
    public int type;
    public String uidText;
    public String userLevel;
    public String userName;
    public boolean valid;
    public int viewState;

    /** Empties the seat: the user on it and that user's live state go, the seat's place stays. */
    public void reset() {
        userId = null;
        uid = null;
        accountId = null;
        id = null;
        nickname = null;
        name = null;
        userName = null;
        avatar = null;
        avatarUrl = null;
        face = null;
        imgUrl = null;
        level = 0;
        lv = 0;
        sex = 0;
        muted = false;
        micOn = false;
        micState = 0;
        speaking = false;
        joined = false;
        isSelf = false;
        self = false;
        host = false;
        online = false;
        inactive = false;
        selected = false;
        state = 0;
        viewState = 0;
    }
}
