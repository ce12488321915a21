package share;

/** Preference keys of the live room's share flow. */
public class ShareKeys {
    // set once the share guide has been shown
    public static final String GUIDE_KEY = "share_guide_shown";
}
