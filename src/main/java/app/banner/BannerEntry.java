package app.banner;

/**
 * One shortcut entry of the home page's entry bar: its type picks the page a tap opens, and its
 * title and icon are shown on the entry.
 */
public class BannerEntry {
    public int type;
    public String title;
    public String value;
    public String iconUrl;
}
