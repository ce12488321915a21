package gamebanner;

import java.util.List;

/**
 * A game banner card on the home page: its cover images, texts, label image and the tag category
 * that a tap switches to.
 */
public class BannerData {
    public List<String> coverUrls;
    public String title;
    public String flashTitle;
    public String subtitle;
    public String labelUrl;
    public int tagCategoryId = -1;
}
