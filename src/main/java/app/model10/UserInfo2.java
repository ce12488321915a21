package app.model10;

public class UserInfo2 {
    public boolean verified;
    public String nickname;
    public String avatar;
    public String userId;

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
