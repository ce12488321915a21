package session;

import app.session.UserProfile;
import app.util.BackgroundHelper;

// The signed-in user as the messages they send describe their sender
public class LoginInfo {

    public String userId;

    public String nickname;

    public long level;

    public int status;

    public int vipLevel;

    public int gender;

    public String extraInfo;

    public static LoginInfo of(UserProfile user) {
        LoginInfo info = new LoginInfo();
        if (user == null) {
            return info;
        }
        info.userId = user.userId;
        info.nickname = user.nickname;
        info.level = user.level;
        info.status = user.status;
        info.vipLevel = user.vipLevel;
        info.gender = BackgroundHelper.SafeParser.parseInt(user.gender);
        info.extraInfo = user.extraInfo != null ? user.extraInfo.extra : "";
        return info;
    }
}
