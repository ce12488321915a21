/*
 * Flattens one detail JSON object into a Detail. It holds text, image links, rank and score
 * numbers, author and category data, plus a block of layout fields for a two-sided display. The
 * first group of keys comes from CryptoTables.instance.decode and is read into locals before the
 * object is built. The later group uses literal key names and is read straight into the fields.
 * toString prints the main fields with labels also taken from decode.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * Data holder with public fields. String fields hold an empty string, not null, when fromJson
 * found no value for their key.
 */
public class Detail {
    public String key;
    public String subtitle;
    public String description;
    public int status;
    public String imageUrl;
    public String thumbUrl;
    public String coverUrl;
    public String previewUrl;
    /**
     * True only when the source held the integer 1 under its key.
     */
    public boolean featured;
    public String url;
    public String extra;
    public int score;
    public int rank;
    public String author;
    public String publisher;
    public String category;
    public String tags;
    public String releaseDate;
    public int gameType;
    public int subType;
    public String anchorSnackText;
    public String userSnackText;
    public String iconUrl;
    public String barText;
    public String leftName;
    public String leftPropIconUrl;
    public String rightPropIconUrl;
    public String rightAvatarUrl;
    public String rightName;
    public String rightText;
    public String centerIconUrl;
    /**
     * Same rule as featured: true only when the value is exactly 1.
     */
    public boolean flipped;
    public String link;

    /**
     * Returns null for a null object. Missing keys do not fail, since each read uses an opt method
     * that substitutes a default.
     */
    public static Detail fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        byte[] keyData = {};
        String key = json.optString(CryptoTables.instance.decode(keyData, new byte[]{}));
        byte[] subtitleData = {};
        String subtitle = json.optString(CryptoTables.instance.decode(subtitleData, new byte[]{}));
        byte[] descData = {};
        String description = json.optString(CryptoTables.instance.decode(descData, new byte[]{}));
        byte[] categoryData = {};
        // This integer is read and discarded. The category field is filled from a later string
        // read.
        json.optInt(CryptoTables.instance.decode(categoryData, new byte[]{}));
        byte[] statusData = {};
        int status = json.optInt(CryptoTables.instance.decode(statusData, new byte[]{}));
        byte[] imageUrlData = {};
        String imageUrl = json.optString(CryptoTables.instance.decode(imageUrlData, new byte[]{}));
        byte[] thumbData = {};
        String thumbUrl = json.optString(CryptoTables.instance.decode(thumbData, new byte[]{}));
        byte[] coverData = {};
        String coverUrl = json.optString(CryptoTables.instance.decode(coverData, new byte[]{}));
        byte[] previewData = {};
        String previewUrl = json.optString(CryptoTables.instance.decode(previewData, new byte[]{}));
        byte[] serialData = {};
        // Another read whose result is not kept.
        json.optInt(CryptoTables.instance.decode(serialData, new byte[]{}));
        byte[] rankData = {};
        int rank = json.optInt(CryptoTables.instance.decode(rankData, new byte[]{}));
        byte[] scoreData = {};
        int score = json.optInt(CryptoTables.instance.decode(scoreData, new byte[]{}));
        byte[] authorData = {};
        String author = json.optString(CryptoTables.instance.decode(authorData, new byte[]{}));
        byte[] publisherData = {};
        String publisher = json.optString(CryptoTables.instance.decode(publisherData, new byte[]{}));
        byte[] categoryData2 = {};
        String category = json.optString(CryptoTables.instance.decode(categoryData2, new byte[]{}));
        byte[] tagsData = {};
        String tags = json.optString(CryptoTables.instance.decode(tagsData, new byte[]{}));
        byte[] releaseDateData = {};
        String releaseDate = json.optString(CryptoTables.instance.decode(releaseDateData, new byte[]{}));
        byte[] urlData = {};
        String url = json.optString(CryptoTables.instance.decode(urlData, new byte[]{}));
        byte[] extraData = {};
        String extra = json.optString(CryptoTables.instance.decode(extraData, new byte[]{}));
        byte[] featuredData = {};
        // The explicit default 0 makes a missing flag read as false below.
        int featuredInt = json.optInt(CryptoTables.instance.decode(featuredData, new byte[]{}), 0);

        // All decoded reads finish before the object is created, so the assignments below only
        // copy locals.
        Detail detail = new Detail();
        detail.key = key;
        detail.subtitle = subtitle;
        detail.description = description;
        detail.status = status;
        detail.imageUrl = imageUrl;
        detail.thumbUrl = thumbUrl;
        detail.coverUrl = coverUrl;
        detail.previewUrl = previewUrl;
        // For example, 1 gives true, while 0, 2 or a missing key give false.
        detail.featured = featuredInt == 1;
        detail.url = url;
        detail.extra = extra;
        detail.score = score;
        detail.rank = rank;
        detail.author = author;
        detail.publisher = publisher;
        detail.category = category;
        detail.tags = tags;
        detail.releaseDate = releaseDate;
        // From here on, the keys are plain names and the values go straight into the object.
        // Missing ints become 0 and missing strings become empty.
        detail.gameType = json.optInt("gameType");
        detail.subType = json.optInt("subType");
        detail.anchorSnackText = json.optString("anchorSnackText");
        detail.userSnackText = json.optString("userSnackText");
        detail.iconUrl = json.optString("iconUrl");
        detail.barText = json.optString("barText");
        detail.leftName = json.optString("leftName");
        detail.leftPropIconUrl = json.optString("leftPropIconUrl");
        detail.rightPropIconUrl = json.optString("rightPropIconUrl");
        detail.rightAvatarUrl = json.optString("rightAvatarUrl");
        detail.rightName = json.optString("rightName");
        detail.rightText = json.optString("rightText");
        detail.centerIconUrl = json.optString("centerIconUrl");
        detail.flipped = json.optInt("flipped") == 1;
        detail.link = json.optString("link");
        return detail;
    }

    @Override
    public String toString() {
        // Each piece is a decoded label followed by a value. String values get a closing single
        // quote, numeric ones do not, and a final brace ends the text. Only fourteen fields
        // appear; the layout fields are left out.
        return CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.subtitle + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.description + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.key + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.status +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.imageUrl + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.thumbUrl + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.coverUrl + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.previewUrl + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.rank +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.score +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.author + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.publisher + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.category + '\'' +
                CryptoTables.instance.decode(new byte[]{}, new byte[]{}) + this.tags + '\'' +
                '}';
    }
}
