package app.anim.user;

/** Who sent the animation being played: the sender's token, avatar and nickname. */
public class SenderProfile {
    public final String token;
    public final String avatar;
    public final String nickName;

    public SenderProfile(Builder builder) {
        this.token = builder.token;
        this.avatar = builder.avatar;
        this.nickName = builder.nickName;
    }

    public static class Builder {
        public String token;
        public String avatar;
        public String nickName;
    }
}
