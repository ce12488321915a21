/*
 * Models one series of episodes read from a server JSON reply and passed between Android
 * components as a Parcelable. fromJson reads a detail object, an episode array and a preview
 * array, each optional, and copies the series title and cover into every EllatiaEachData it
 * builds. A ScoreInfo taken from nested meta data turns its text into a numeric score.
 * writeToParcel and the Parcel constructor must keep the same field order, since each value is
 * read back by position.
 */
package com.melvono.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.XorCodec;
import app.chat.util.ChatUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EllatiaData implements Parcelable {
    public String coverUrl;
    public String bannerUrl;
    public String title;
    public boolean isVip;
    public int status;
    public int episodeTotal;
    public int category;
    public int likeCount;
    public int orientation;
    public int sortOrder;
    public int freeEpisodes;
    public String subtitle;
    public String tagText;
    public int playCount;
    public int commentCount;
    public int favoriteCount;
    public int isFinished;
    public int startSecond;
    public int endSecond;
    public int unlockPrice;
    /** The series id sent with share requests. */
    public String infoID;
    /**
     * Set only by fromJson, and only when the nested meta data holds at least three entries; it is
     * never written to a parcel, so a copy rebuilt from one always has info null.
     */
    public ScoreInfo info;
    /**
     * Null rather than empty when the reply has no episode array; previews behaves the same way.
     */
    public ArrayList<EllatiaEachData> episodes;
    public ArrayList<PreviewData> previews;
    /**
     * One preview clip whose three strings travel in the order title, url, episodeId, which both
     * the Parcel constructor and writeToParcel follow.
     */
    public static class PreviewData implements Parcelable {
        public String title;
        public String url;
        public String episodeId;

        public PreviewData() { }

        public PreviewData(Parcel in) {
            this.title = in.readString();
            this.url = in.readString();
            this.episodeId = in.readString();
        }

        @Override public int describeContents() { return 0; }

        @Override public void writeToParcel(Parcel dest, int p) {
            dest.writeString(this.title);
            dest.writeString(this.url);
            dest.writeString(this.episodeId);
        }

        public static final Creator<PreviewData> CREATOR = new Creator<PreviewData>() {
            @Override public PreviewData createFromParcel(Parcel in) { return new PreviewData(in); }
            @Override public PreviewData[] newArray(int s) { return new PreviewData[s]; }
        };
    }

    /**
     * Holds a titled score read from one JSON object; it is not Parcelable and
     * EllatiaData.writeToParcel does not write it.
     */
    public static class ScoreInfo {
        public final String title;
        public final String subtitle;
        public String scoreText;
        public double score;
        /** The catalog product and offer whose price is this score. */
        public String groupId;
        public String itemId;
        /** Told when the score has changed. */
        public Runnable changeListener;
        /**
         * Built once at class load by the enclosing class's xorDecode; parseScore takes its first
         * match in scoreText as the number.
         */
        public static final String SCORE_PATTERN = xorDecode(new byte[]{}, new byte[]{76, 3});

        /**
         * A null argument is replaced by an empty object, so each optString below yields an empty
         * string and score stays 0.0 instead of throwing. The subtitle comes from a nested object
         * and is empty when that object is absent. parseScore runs last because it reads the
         * scoreText set just above.
         */
        public ScoreInfo(JSONObject info) {
            if (info == null) info = new JSONObject();
            XorCodec _c = ChatUtils.decoder;
            this.title = info.optString(_c.decode(new byte[]{}, new byte[]{}));
            JSONObject ext = info.optJSONObject(_c.decode(new byte[]{}, new byte[]{}));
            this.subtitle = ext != null ? ext.optString(_c.decode(new byte[]{}, new byte[]{})) : "";
            this.scoreText = info.optString(_c.decode(new byte[]{}, new byte[]{}));
            this.groupId = info.optString("groupId");
            this.itemId = info.optString("itemId");
            parseScore();
        }

        /**
         * parseScore does not call this, so code that changes scoreText or score and wants the
         * listener told must call it itself.
         */
        public void notifyChanged() {
            if (changeListener != null) {
                changeListener.run();
            }
        }

        /**
         * Final so the constructor can call it without a subclass override running on a half-built
         * object. It rescales the first match by 7/92: a match of 46 gives 46 / 92 * 7 = 3.5.
         * Empty text, no match, or text Double.parseDouble rejects leave score as it was.
         */
        public final void parseScore() {
            if (TextUtils.isEmpty(scoreText)) return;
            Pattern p = Pattern.compile(SCORE_PATTERN);
            Matcher m = p.matcher(scoreText);
            if (!m.find()) return;
            try {
                double n = Double.parseDouble(m.group());
                this.score = n / 92.0 * 7.0;
            } catch (Exception ignore) { }
        }
    }

    public EllatiaData() {}

    // XOR-decodes the data bytes in place with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 at the key length, so a 5-byte input with a 2-byte key uses key
        // bytes 0, 1, 0, 1, 0. The input array itself is changed, so it no longer holds the
        // encoded bytes afterwards.
        int k = 0;
        for (int n = 0; n < data.length; n++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[n] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The argument must not be null, since its methods are called directly. The three parts are
     * read independently, so a reply lacking detail still yields episodes and previews, whose
     * copied series title and cover are then empty strings.
     */
    public static EllatiaData fromJson(JSONObject json) {
        EllatiaData data = new EllatiaData();
        String title = "";
        String cover = "";
        // Every series and episode key below is produced at run time by the shared decoder in
        // ChatUtils rather than written as a literal.
        XorCodec _d = ChatUtils.decoder;
        JSONObject detail = json.optJSONObject(_d.decode(new byte[]{}, new byte[]{}));
        JSONArray episodes = json.optJSONArray(_d.decode(new byte[]{}, new byte[]{}));
        JSONArray previews = json.optJSONArray(_d.decode(new byte[]{}, new byte[]{}));

        if (detail != null) {
            title = detail.optString(_d.decode(new byte[]{}, new byte[]{}));
            cover = detail.optString(_d.decode(new byte[]{}, new byte[]{}));
            data.title = title;
            data.bannerUrl = detail.optString(_d.decode(new byte[]{}, new byte[]{}));
            data.coverUrl = cover;
            data.infoID = detail.optString(_d.decode(new byte[]{}, new byte[]{}));

            data.status = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.episodeTotal = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.freeEpisodes = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.subtitle = detail.optString(_d.decode(new byte[]{}, new byte[]{}));
            data.likeCount = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.playCount = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.commentCount = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.favoriteCount = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            // True only when the value is exactly 1; 2, 0 or a missing key all give false.
            data.isVip = detail.optInt(_d.decode(new byte[]{}, new byte[]{})) == 1;
            data.category = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.orientation = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.sortOrder = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.tagText = detail.optString(_d.decode(new byte[]{}, new byte[]{}));
            data.isFinished = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.unlockPrice = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            data.endSecond = detail.optInt(_d.decode(new byte[]{}, new byte[]{}));
            // Passing -1 as the fallback keeps a missing start apart from a start at second 0;
            // every other int here falls back to 0.
            data.startSecond = detail.optInt(_d.decode(new byte[]{}, new byte[]{}), -1);
            // The score sits three levels down: the first element of this list, then its inner
            // array, then that array's entry at index 2. A shorter inner array leaves info null;
            // an index-2 entry that is not an object reaches ScoreInfo as null, which it turns
            // into an empty score.
            JSONArray metaList = detail.optJSONArray(_d.decode(new byte[]{}, new byte[]{}));
            if (metaList != null && metaList.length() > 0) {
                JSONObject firstMeta = metaList.optJSONObject(0);
                if (firstMeta != null) {
                    JSONArray details = firstMeta.optJSONArray(_d.decode(new byte[]{}, new byte[]{}));
                    if (details != null && details.length() >= 3) {
                        data.info = new ScoreInfo(details.optJSONObject(2));
                    }
                }
            }
        }
        if (episodes != null) {
            // Built in reply order; number, label, lock state, duration and url come from each
            // element, while title and cover come from the series detail.
            ArrayList<EllatiaEachData> list = new ArrayList<>();
            for (int i = 0; i < episodes.length(); i++) {
                JSONObject ep = episodes.optJSONObject(i);
                EllatiaEachData each = new EllatiaEachData();
                int idx = ep.optInt(_d.decode(new byte[]{}, new byte[]{}));
                each.episodeNumber = idx;
                // Locked only when the value is exactly 2, so 0, 1 or a missing key all mean
                // unlocked.
                each.isLocked = ep.optInt(_d.decode(new byte[]{}, new byte[]{})) == 2;
                // The label is the decimal form of the number, so episode 7 gets "7"; a missing
                // number gives 0 and "0".
                each.episodeLabel = idx + "";
                each.duration = ep.optInt(_d.decode(new byte[]{}, new byte[]{}));
                each.episodeUrl = ep.optString(_d.decode(new byte[]{}, new byte[]{}));
                each.seriesTitle = title;
                each.seriesCover = cover;
                list.add(each);
            }
            data.episodes = list;
        }
        if (previews != null) {
            ArrayList<PreviewData> list = new ArrayList<>();
            for (int i = 0; i < previews.length(); i++) {
                JSONObject p = previews.optJSONObject(i);
                PreviewData previewData = new PreviewData();
                // Unlike the series fields, these two keys come from this class's own xorDecode,
                // while episodeId uses a plain literal key.
                previewData.title = p.optString(xorDecode(new byte[]{}, new byte[]{86, 92}));
                previewData.url = p.optString(xorDecode(new byte[]{}, new byte[]{-57, 84}));
                previewData.episodeId = p.optString("episodeId");
                list.add(previewData);
            }
            data.previews = list;
        }
        return data;
    }

    @Override public int describeContents() { return 0; }
    /**
     * Twenty-three values in a fixed order that the Parcel constructor reads back one for one;
     * info is left out, and isVip travels as a single byte 1 or 0.
     */
    @Override public void writeToParcel(Parcel dest, int p) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.playCount);
        dest.writeInt(this.favoriteCount);
        dest.writeInt(this.commentCount);
        ParcelUtils.writeListToParcel(dest, this.episodes);
        dest.writeInt(this.status);
        dest.writeInt(this.episodeTotal);
        dest.writeInt(this.freeEpisodes);
        dest.writeString(this.coverUrl);
        dest.writeString(this.bannerUrl);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.orientation);
        dest.writeInt(this.category);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.tagText);
        dest.writeInt(this.isFinished);
        ParcelUtils.writeListToParcel(dest, this.previews);
        dest.writeInt(this.startSecond);
        dest.writeInt(this.endSecond);
        dest.writeInt(this.unlockPrice);
        dest.writeString(this.infoID);
    }
    /**
     * Adding or moving a read here without the same change in writeToParcel makes every later read
     * take the wrong value.
     */
    public EllatiaData(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.likeCount = in.readInt();
        this.playCount = in.readInt();
        this.favoriteCount = in.readInt();
        this.commentCount = in.readInt();
        this.episodes = ParcelUtils.readListFromParcel(in, EllatiaEachData.class);
        this.status = in.readInt();
        this.episodeTotal = in.readInt();
        this.freeEpisodes = in.readInt();
        this.coverUrl = in.readString();
        this.bannerUrl = in.readString();
        this.isVip = in.readByte() != 0;
        this.orientation = in.readInt();
        this.category = in.readInt();
        this.sortOrder = in.readInt();
        this.tagText = in.readString();
        this.isFinished = in.readInt();
        this.previews = ParcelUtils.readListFromParcel(in, PreviewData.class);
        this.startSecond = in.readInt();
        this.endSecond = in.readInt();
        this.unlockPrice = in.readInt();
        this.infoID = in.readString();
    }
    public static final Creator<EllatiaData> CREATOR = new Creator<EllatiaData>() {
        @Override public EllatiaData createFromParcel(Parcel in) { return new EllatiaData(in); }
        @Override public EllatiaData[] newArray(int s) { return new EllatiaData[s]; }
    };
}
