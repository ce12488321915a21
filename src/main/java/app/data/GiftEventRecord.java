package app.data;

/**
 * One gift panel event (panel shown, gift sent) as GiftEventReporter sends it.
 */
public class GiftEventRecord {
    public int status;
    public int action;
    public String source;
    public String labelId;
    public String targetName;
    public String sceneType;
    public String userId;
    public int coinBalance;
    public long userLevel;
}
