/*
 * Plain mutable holder that the listener receives on a successful response.
 */
package app.model13;

public class ResultData {
    public int status;
    public String message;
    public String nickname;
    public String avatarUrl;
    public String openId;
    public int type;
    public String token;
    public String secret;
    public String screenName;
    public String userId;
    public String videoId;
    public String coverUrl;
    public String title;
    public String data;
    public String extra;
    public String name;
    public String iconUrl;
    public String imageUrl;
}
