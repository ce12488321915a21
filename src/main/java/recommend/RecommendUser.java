package recommend;

/** A user recommended for the letter lists while they are empty. */
public class RecommendUser {
    public String uid;
    public String nickname;
    public String avatar;
    public int gender;
}
