package com.beldetia.widget.banner.me;

// One banner of the "me" page: which offer it shows, its texts and pictures, the page it opens
// and the key it is reported under.
public class MeBannerData {

    public enum Type {
        GROWTH_FUND,
        PIGGY_BANK
    }

    public final Type type;
    public final CharSequence title;
    public final CharSequence subtitle;
    public final int backgroundRes;
    public final int icon;
    public final String path;
    public final String reportKey;

    public MeBannerData(Type type, CharSequence title, CharSequence subtitle, int backgroundRes, int icon,
                        String path, String reportKey) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.backgroundRes = backgroundRes;
        this.icon = icon;
        this.path = path;
        this.reportKey = reportKey;
    }
}
