package app.game2;

import android.text.TextUtils;

/** The activity a gift tab shows above its first page: the banner image and the data it opens. */
public class GiftActivityInfo {
    public String data;
    public String imageUrl;

    public static boolean isValid(String data) {
        return !TextUtils.isEmpty(data);
    }
}
