package app.game2;

import android.text.TextUtils;

/** The activity a gift tab shows above its first page: the banner image and the data it opens. */
public class GiftActivityInfo {
    public String data;
    public String imageUrl;
    /** How a tap opens it: 7, 9 and 10 open data as a link, 8 a gift page, others go by param first. */
    public int type;
    public String param;

    public static boolean isValid(String data) {
        return !TextUtils.isEmpty(data);
    }
}
