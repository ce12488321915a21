package live;

/**
 * The live a viewer watches behind a paywall: its video, its anchor and its categories.
 */
public class LiveVideoInfo {
    public String videoId;
    public String anchorId;
    public String anchorName;
    public String anchorAvatar;
    public String liveCategory;
    public String liveSubCategory;
}
