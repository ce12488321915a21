/*
 * Carries one item's level, title, checked state and text, plus the banner fields, through JSON
 * and Parcel forms. fromJson and toJsonString handle only the first four fields. The Parcel path
 * writes and reads all seven fields in one fixed order.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.util.ChatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfo implements Parcelable {
    public int level;
    public String title;
    /**
     * Stored as a boolean but exchanged with JSON as the integer 1 or 0.
     */
    public boolean checked;
    public String content;
    // The dress-up banner of the profile page: whether it is on, its reward text and the page it opens
    public boolean enabled;
    public String rewardText;
    public String jumpUrl;

    public ItemInfo() {

    }

    /**
     * Reads the four item fields from JSON, where missing keys give 0, false or the empty string.
     * The banner fields are not set here and stay false and null. The argument must not be null.
     */
    public static ItemInfo fromJson(JSONObject jSONObject) {
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.level = jSONObject.optInt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
        itemInfo.title = jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
        // Only the exact value 1 counts as checked. A value of 0 or 2, or a missing key, gives
        // false.
        itemInfo.checked = jSONObject.optInt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), 0) == 1;
        itemInfo.content = jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
        return itemInfo;
    }

    /**
     * Returns "{}" for a null item. putOpt skips null values, so a null title or content leaves
     * that key out.
     */
    public static String toJsonString(ItemInfo itemInfo) {
        JSONObject jSONObject = new JSONObject();
        if (itemInfo != null) {
            // A JSONException stops the filling, and the keys already put are still returned in
            // the string.
            try {
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{-42, -54}), itemInfo.level);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), itemInfo.title);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), itemInfo.checked ? 1 : 0);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), itemInfo.content);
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
        // Field order here must match the Parcel constructor exactly. A new field has to be added
        // at the same position in both.
        parcel.writeInt(this.level);
        parcel.writeString(this.title);
        // Booleans go out as a single byte, 1 or 0, and are read back as true for any nonzero
        // byte.
        parcel.writeByte((byte) (this.checked ? 1 : 0));
        parcel.writeString(this.content);
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeString(this.rewardText);
        parcel.writeString(this.jumpUrl);
    }

    public ItemInfo(Parcel parcel) {
        this.level = parcel.readInt();
        this.title = parcel.readString();
        this.checked = parcel.readByte() != 0;
        this.content = parcel.readString();
        this.enabled = parcel.readByte() != 0;
        this.rewardText = parcel.readString();
        this.jumpUrl = parcel.readString();
    }

    public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel parcel) {
            return new ItemInfo(parcel);
        }

        @Override
        public ItemInfo[] newArray(int i) {
            return new ItemInfo[i];
        }
    };
}
