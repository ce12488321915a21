/*
 * Describes a card built around a UserProfile. fromJson creates cards from a JSON object and
 * returns null when no profile can be read. A card's identity is its profile: equals and hashCode
 * use only that field. Only ten fields travel through a Parcel, written and read back in one fixed
 * order.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class CardInfo implements Parcelable {
    /**
     * Both creator methods delegate: one to the Parcel constructor, the other to a plain array of
     * the requested size.
     */
    public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel source) {
            return new CardInfo(source);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
    public boolean enabled;
    public long expireTime;
    public int kind;
    public int mode;
    public int priority;
    public int rank;
    public int score;
    /** 1 while the user has this card picked in a member list, else 0. */
    public int selected;
    public int stage;
    public List<String> tags;
    public String title;
    public String subtitle;
    public UserProfile profile;
    public int weight;
    public UserProfile user;
    public int type;
    public int status;
    public int state;
    public int flag;
    public int cardType;
    public int itemType;
    public int relationType;
    public int followState;
    public int followStatus;
    public int selectState;
    public int visibleState;
    public int hideSwitch;
    public int statusCode;
    public int blockFlag;
    public int fanFlag;
    public int followFlag;
    public int remarkFlag;
    public int forbidFlag;
    public int loadingFlag;
    public int mutedFlag;
    public int sendingFlag;
    public String groupName;
    public String label;
    public String recommendId;

    public CardInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misreads every later value.
     */
    public CardInfo(Parcel in) {
        this.profile = (UserProfile) in.readParcelable(UserProfile.class.getClassLoader());
        this.kind = in.readInt();
        this.stage = in.readInt();
        this.weight = in.readInt();
        this.rank = in.readInt();
        this.expireTime = in.readLong();
        this.priority = in.readInt();
        this.mode = in.readInt();
        this.tags = in.createStringArrayList();
        this.score = in.readInt();
    }

    /**
     * Returns null when UserProfile.fromUserJson gives null. Otherwise kind ends as 0, 1 or -1,
     * and mode ends as 1 or 2, or stays 0 when reading kind fails.
     */
    @Nullable
    public static CardInfo fromJson(JSONObject json) {
        CardInfo card = new CardInfo();
        UserProfile profile = UserProfile.fromUserJson(json, -1);
        // The nested object is read before the profile is checked. optJSONObject returns null when
        // the key is absent, so ThemeStyle.parse may receive null.
        ThemeStyle info = ThemeStyle.parse(json.optJSONObject(CryptoTables.tableL.decode(new byte[0], new byte[0])));
        if (profile != null) {
            // A missing frame holder is created first, so the parsed style always has a place to
            // attach.
            if (profile.avatarFrameInfo == null) {
                profile.avatarFrameInfo = new ProfileHolder.ResponseInfo();
            }
            profile.avatarFrameInfo.payInfo = info;
        }
        if (profile != null) {
            card.profile = profile;
            try {
                // getInt throws when the key is missing or not a number, and the catch below turns
                // that into kind -1.
                card.kind = json.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // optInt gives 0 for a missing key. So a missing value yields mode 2, a value of 1
                // yields mode 1, and values such as 0 or 3 yield mode 2.
                card.mode = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) != 1 ? 2 : 1;
                // Any other value, for example 5, is folded into -1.
                if (card.kind != 0 && card.kind != 1) {
                    card.kind = -1;
                }
            } catch (JSONException exception) {
                // Because getInt threw, the mode line never ran, so mode stays at its default of 0
                // in this case.
                card.kind = -1;
                exception.printStackTrace();
            }
            return card;
        }
        return null;
    }

    /**
     * Equal only when both cards have a non-null profile and those profiles are equal. A card with
     * no profile equals nothing, including itself.
     */
    @Override
    public boolean equals(Object obj) {
        UserProfile target;
        if ((obj instanceof CardInfo) && (target = ((CardInfo) obj).profile) != null) {
            UserProfile profile = this.profile;
            if (profile != null) {
                return target.equals(profile);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the profile's hash so it agrees with equals. Without a profile it falls back to the
        // identity hash.
        UserProfile profile = this.profile;
        return profile != null ? profile.hashCode() : super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields outside this list, such as title, user or the many flags, are not written, so they
     * come back at their defaults after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.profile, flags);
        dest.writeInt(this.kind);
        dest.writeInt(this.stage);
        dest.writeInt(this.weight);
        dest.writeInt(this.rank);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.priority);
        dest.writeInt(this.mode);
        // writeStringList accepts a null list, and createStringArrayList on the reading side then
        // returns null.
        dest.writeStringList(this.tags);
        dest.writeInt(this.score);
    }
}
