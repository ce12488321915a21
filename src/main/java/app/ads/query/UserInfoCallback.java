package app.ads.query;

import com.beldetia.letter.data.UserInfo;

import app.request13.SessionRequest;

public interface UserInfoCallback {
    void onRequestFailed(int mode, String reason);
    UserInfo getUserInfo(int status, SessionRequest resultMessage);
}
