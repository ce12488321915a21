package app.util;

import app.res.ResourceProvider;
import app.text.StringUtils2;

import com.plusme.live.R;

/** The config section and names of the share texts that the server may replace. */
public class ShareTextKeys {
    public static final String table = "share_text";
    public static final String headerKey = "header";
    public static final String footerKey = "footer";
    public static final String roomHeaderKey = "room_header";
    public static final String liveHeaderKey = "live_header";

    /** The share text's header: the configured one, else the app's own. */
    public static String defaultHeader() {
        return StringUtils2.getLocalized(table, headerKey, ResourceProvider.getInstance().getString(R.string.jcp));
    }
}
