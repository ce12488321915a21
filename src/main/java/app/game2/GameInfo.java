package app.game2;

/** Where a gift tab's game resource comes from: the copy that CopyableEntry.clone() hands on. */
public class GameInfo extends GiftActivityInfo {
    public String source;
    public int offset;
    public String hash;
    public String mime;
    public String key;
}
