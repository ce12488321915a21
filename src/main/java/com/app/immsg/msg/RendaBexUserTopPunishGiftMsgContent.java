/*
 * Carries a punishment-gift notice: a receiver id, a pk id, a show time and a list of stickers,
 * each with an id and a name. It can be built empty, from a JSON string, or from a Parcel.
 * writeToParcel and the Parcel constructor both use the order receiver id, pk id, show time,
 * sticker list, and any change must be made on both sides. The sticker list is created only by the
 * Parcel constructor, or by the JSON constructor when the array has at least one entry.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.f0_2;

import codec.StringDecoder;
import app.crypto.Strings;
import app.text.TextBuilder;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexUserTopPunishGiftMsgContent extends AbsBaseMsgContent implements Parcelable {

    public static final String CM_MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{19, -94});

    private String recieveId;

    private long showTime;

    private String pkId;

    /**
     * Null after the no-argument constructor, and after JSON input whose sticker array is missing
     * or empty, so getStickers can return null.
     */
    private List<Sticker> stickers;

    /**
     * Written and read in the order id then name; the two sides must stay in step.
     */
    public static class Sticker implements Parcelable {
        public String stickerId;
        public String stickerName;

        /**
         * Used by the JSON constructor, which assigns both public fields directly.
         */
        public Sticker(){}

        public Sticker(Parcel in) {
            stickerId = in.readString();
            stickerName = in.readString();
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(stickerId);
            dest.writeString(stickerName);
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Also passed to readTypedList in the outer Parcel constructor to rebuild each sticker.
         */
        public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
            @Override public Sticker createFromParcel(Parcel in) {
                return new Sticker(in);
            }

            @Override public Sticker[] newArray(int size) {
                return new Sticker[size];
            }
        };

        @Override
        public String toString() {
            // Yields the id and the name, each in single quotes, closed by a brace.
            return TextBuilder.appendAndBuild(new StringBuilder()
                .append(xorDecode(new byte[]{}, new byte[]{86, -50})).append(stickerId).append('\'')
                .append(xorDecode(new byte[]{}, new byte[]{-109, -31})),
                stickerName, '\'', '}');
        }
    }

    public RendaBexUserTopPunishGiftMsgContent(Parcel in) {
        recieveId = ParcelUtils.readFromParcel(in);
        pkId = ParcelUtils.readFromParcel(in);
        showTime = ParcelUtils.readLongFromParcel(in);
        // readTypedList fills an existing list, so one must be created before the call.
        stickers = new ArrayList<>();
        in.readTypedList(stickers, Sticker.CREATOR);
    }

    public RendaBexUserTopPunishGiftMsgContent(String data)  {
        try {
            JSONObject jsonObj = new JSONObject(data);
            StringDecoder decoder = Strings.DECODER;
            recieveId = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{105, -77}));
            pkId = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // A missing key gives a show time of zero.
            showTime = jsonObj.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            JSONArray sticks = jsonObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            // Leaves stickers null when the array is absent or empty, not an empty list.
            if (null != sticks && sticks.length() > 0) {
                stickers = new ArrayList<>();
                for (int i = 0; i < sticks.length(); i++) {
                    JSONObject stickObj = sticks.optJSONObject(i);
                    // Elements that are not objects are skipped, so the list can be shorter than
                    // the array; an array holding an object, a number and an object yields two
                    // stickers.
                    if (null == stickObj) {
                        continue;
                    }
                    Sticker tmp = new Sticker();
                    tmp.stickerId = stickObj.optString(xorDecode(new byte[]{}, new byte[]{59, 52}));
                    tmp.stickerName = stickObj.optString(xorDecode(new byte[]{}, new byte[]{-110, 20}));
                    stickers.add(tmp);
                }
            }
        } catch (JSONException e) {
            // Fields assigned before the exception keep their values, and later ones keep their
            // defaults.
            e.printStackTrace();
        }
    }

    public RendaBexUserTopPunishGiftMsgContent() {

    }

    /**
     * The order here must match the reads in the Parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recieveId);
        dest.writeString(pkId);
        dest.writeLong(showTime);
        dest.writeTypedList(stickers);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Used by the Android parcel system to rebuild instances and typed arrays.
     */
    public static final Creator<RendaBexUserTopPunishGiftMsgContent> CREATOR =
        new Creator<RendaBexUserTopPunishGiftMsgContent>() {
            @Override public RendaBexUserTopPunishGiftMsgContent createFromParcel(Parcel in) {
                return new RendaBexUserTopPunishGiftMsgContent(in);
            }

            @Override public RendaBexUserTopPunishGiftMsgContent[] newArray(int size) {
                return new RendaBexUserTopPunishGiftMsgContent[size];
            }
        };

    @Override public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getPkId() {
        return pkId;
    }

    public String getRecieveId() {
        return recieveId;
    }

    public long getShowTime() {
        return showTime;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    @Override
    public String toString() {
        StringDecoder decoder = Strings.DECODER;
        // Shows receiver id, pk id, show time and the sticker list, using each Sticker's own
        // toString.
        return f0_2.h(new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(recieveId).append('\'')
            .append(decoder.decode(new byte[]{}, new byte[]{})).append(pkId).append('\'')
            .append(decoder.decode(new byte[]{}, new byte[]{})).append(showTime).append('\'')
            .append(decoder.decode(new byte[]{}, new byte[]{})),
            stickers, '}');
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key repeats over the data, so with a two-byte key, data bytes 0, 1, 2 use key bytes
        // 0, 1, 0; decoding changes the passed array itself.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
