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
}
