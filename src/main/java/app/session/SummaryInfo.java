/*
 * Holds a summary of a ranked entry: rank, score, nickname and avatar, plus progress, target and
 * two URLs. JSON conversion covers only the first four fields. The other four survive only a
 * Parcel round trip, where all eight are written and read in the same order.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.util.ChatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryInfo implements Parcelable {
    public int rank;
    public int score;
    public String nickname;
    public String avatarUrl;
    public int progress;
    public int target;
    public String iconUrl;
    public String pageUrl;

    public SummaryInfo() {

    }

    /**
     * Returns null for a null object rather than an empty summary, so callers must check the
     * result.
     */
    public static SummaryInfo fromJson(JSONObject jSONObject) {
        if (jSONObject != null) {
            SummaryInfo summaryInfo = new SummaryInfo();
            // Missing or non-numeric keys give 0. Missing string keys give the empty string, never
            // null.
            summaryInfo.rank = jSONObject.optInt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), 0);
            summaryInfo.score = jSONObject.optInt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), 0);
            summaryInfo.nickname = jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
            summaryInfo.avatarUrl = jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
            // progress, target, iconUrl and pageUrl are not read here and stay 0, 0, null and
            // null.
            return summaryInfo;
        }
        return null;
    }

    /**
     * A null summary becomes "{}". putOpt leaves out null strings instead of writing JSON null.
     */
    public static String toJsonString(SummaryInfo summaryInfo) {
        JSONObject jSONObject = new JSONObject();
        if (summaryInfo != null) {
            // If a put throws, the keys already added are kept and the partial object is returned.
            try {
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{-45, -106}), summaryInfo.rank);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), summaryInfo.score);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), summaryInfo.nickname);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), summaryInfo.avatarUrl);
            } catch (JSONException unused) {
            }
        }
        return jSONObject.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract with the Parcel constructor: rank, score, nickname,
        // avatarUrl, progress, target, iconUrl, pageUrl, with ints and strings interleaved.
        parcel.writeInt(this.rank);
        parcel.writeInt(this.score);
        parcel.writeString(this.nickname);
        parcel.writeString(this.avatarUrl);
        parcel.writeInt(this.progress);
        parcel.writeInt(this.target);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.pageUrl);
    }

    public SummaryInfo(Parcel parcel) {
        // Reads back in exactly the order writeToParcel used. Any mismatch would shift every later
        // field onto the wrong value.
        this.rank = parcel.readInt();
        this.score = parcel.readInt();
        this.nickname = parcel.readString();
        this.avatarUrl = parcel.readString();
        this.progress = parcel.readInt();
        this.target = parcel.readInt();
        this.iconUrl = parcel.readString();
        this.pageUrl = parcel.readString();
    }

    public static final Parcelable.Creator<SummaryInfo> CREATOR = new Parcelable.Creator<SummaryInfo>() {
        @Override
        public SummaryInfo createFromParcel(Parcel parcel) {
            return new SummaryInfo(parcel);
        }

        @Override
        public SummaryInfo[] newArray(int i) {
            return new SummaryInfo[i];
        }
    };
}
