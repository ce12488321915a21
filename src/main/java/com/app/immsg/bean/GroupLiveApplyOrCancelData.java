/*
 * Holds one group live apply-or-cancel payload, with group, user, room, paging, status and text
 * fields plus an optional list of applicant records (ApplyUserInfo). The payload converts to and
 * from JSON through fromJson/toJson and crosses process boundaries as a Parcelable. Every JSON key
 * comes from a CryptoTables.tableI.decode call, so the readers and writers must pass the same byte
 * arrays for a field to survive a round trip. The Parcel writer and Parcel constructor of each
 * class must keep the same field order. ApplyUserInfo mirrors this design for a single applicant,
 * and its JSON is carried as strings inside the parent's array.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.session.ThemeStyle;

import com.zalvirix.immsgmodel.NameTailLightBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * JSON, Parcel and clone all handle the same fifteen fields: groupId through reason, plus
 * applyUsers.
 */
public final class GroupLiveApplyOrCancelData implements Parcelable
{
    public int action;
    public ArrayList<ApplyUserInfo> applyList = new ArrayList<>();
    public String badge;
    public String decoration;
    public String face;
    public boolean flexible;
    public String frame;
    public int gender;
    public int level;
    public int mediaType;
    public String nickname;
    public int position;
    public int status;
    public String tag;
    public String uid;
    public int groupId;

    public int userId;

    public String groupName;

    public String roomTitle;

    public int applyCount;

    public String coverUrl;

    public int type;//申请还是取消，

    public int pageIndex;

    public int pageSize;

    public String extraInfo;

    public String remark;

    public String reason;

    public boolean enabled;

    /**
     * The constructors set this to -1, and fromJson replaces it only when its key is present, so
     * -1 marks "not supplied", apart from a real 0.
     */
    public int state;

    /**
     * Stays null unless a JSON array or Parcel list supplies it; toJson and fromJson keep null and
     * empty apart by omitting or writing the key.
     */
    public ArrayList<ApplyUserInfo> applyUsers;

    /**
     * Empty or null input returns a default object (state -1, enabled false). A JSONException is
     * printed and the partly filled object is still returned, so callers cannot tell a failed
     * parse from sparse data.
     */
    public static GroupLiveApplyOrCancelData fromJson(final String jsonStr)
    {
        GroupLiveApplyOrCancelData data = new GroupLiveApplyOrCancelData();
        if (TextUtils.isEmpty(jsonStr))
        {
            return data;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            CryptoTables.tableI.decode(new byte[]{(byte)175, (byte)217, (byte)161, (byte)221, (byte)190, (byte)217, (byte)131, (byte)200, (byte)169, (byte)214},new byte[]{(byte)204, (byte)184});
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
            // Each key is produced by tableI.decode; optInt and optString give 0 and "" when a key
            // is missing.
            data.groupId = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.userId = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.groupName = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.roomTitle = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.applyCount = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.coverUrl = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.type = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.pageIndex = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.pageSize = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // Stored 0 or a missing key means enabled. toJson writes 0 for true and 1 for false,
            // so a value of 1 gives false here and is written back as 1.
            data.enabled = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0)==0;
            data.remark = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.reason = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            data.extraInfo = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // The has check matters because optInt would return 0 for a missing key and overwrite
            // the -1 sentinel.
            if (jsonObject.has(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})))
            {
                data.state = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            }
            // optJSONArray returns null when the key is absent or not an array, and applyUsers
            // then stays null instead of becoming an empty list.
            JSONArray jsonArray = jsonObject.optJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            if (jsonArray != null)
            {
                data.applyUsers = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    // Elements are read as strings because toJson stores each applicant as its
                    // JSON text; an object element is passed on as its string form.
                    String json = jsonArray.optString(i);
                    // ApplyUserInfo.fromJson catches its own JSONException, so a bad element still
                    // adds an entry with default fields and the list length matches the array.
                    ApplyUserInfo info = ApplyUserInfo.fromJson(json);
                    data.applyUsers.add(info);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns null if any put throws JSONException, so callers must check before using the result.
     * A state of -1 is written out and, with its key present, is read back as -1.
     */
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{96, 4}), groupId);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), userId);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), groupName);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), roomTitle);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), applyCount);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), coverUrl);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), type);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), pageIndex);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), pageSize);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), state);
            // Inverted encoding: 0 means enabled, matching fromJson.
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), enabled ? 0:1);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), remark);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), extraInfo);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), reason);
            // With a null list the key is left out completely, so fromJson leaves applyUsers null
            // on the other side.
            if (applyUsers != null)
            {
                JSONArray jsonArray = new JSONArray();
                for (ApplyUserInfo info : applyUsers)
                {
                    String json = info.toJson();
                    jsonArray.put(json);
                }

                // 键名以循环异或解码
                byte[] keyBytes = new byte[]{};
                // The mask index j wraps to 0 when it reaches the mask length, so a three-byte key
                // is XORed with mask[0], mask[1], mask[0]; the bytes are changed in place.
                byte[] mask = new byte[]{-15, 89};
                for (int i = 0, j = 0; i < keyBytes.length; i++, j++)
                {
                    if (j >= mask.length)
                    {
                        j = 0;
                    }
                    keyBytes[i] ^= mask[j];
                }
                // The XORed bytes are read as UTF-8 to form the array's key.
                jsonObject.put(new String(keyBytes, StandardCharsets.UTF_8), jsonArray);
            }
            return jsonObject;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a fresh object rather than calling super.clone, so CloneNotSupportedException is
     * never thrown here. The applyUsers list reference is shared, so changing the clone's list
     * also changes the original's.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        GroupLiveApplyOrCancelData data = new GroupLiveApplyOrCancelData();
        data.groupId = groupId;
        data.userId = userId;
        data.groupName = groupName;
        data.roomTitle = roomTitle;
        data.applyCount = applyCount;
        data.coverUrl = coverUrl;
        data.type = type;
        data.applyUsers = applyUsers;
        data.pageIndex = pageIndex;
        data.pageSize = pageSize;
        data.state = state;
        data.enabled = enabled;
        data.remark = remark;
        data.extraInfo = extraInfo;
        data.reason = reason;
        return data;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly; moving one line makes every later
     * field read the wrong value.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(groupId);
        dest.writeInt(userId);
        dest.writeString(groupName);
        dest.writeString(roomTitle);
        dest.writeInt(applyCount);
        dest.writeString(coverUrl);
        dest.writeInt(type);
        // A null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(applyUsers);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeInt(state);
        // Parcel uses 1 for true, unlike the JSON form, where 0 means enabled.
        dest.writeInt(enabled ? 1: 0);
        dest.writeString(remark);
        dest.writeString(extraInfo);
        dest.writeString(reason);
    }

    /**
     * Sets the defaults that fromJson relies on when keys are missing: not enabled, and state -1
     * as the "not supplied" marker.
     */
    public GroupLiveApplyOrCancelData()
    {
        enabled = false;
        state = -1;
    }

    /**
     * The defaults set here are overwritten right away by the reads, which follow writeToParcel's
     * order.
     */
    public GroupLiveApplyOrCancelData(Parcel source)
    {
        enabled = false;
        state = -1;
        groupId = source.readInt();
        userId = source.readInt();
        groupName = source.readString();
        roomTitle = source.readString();
        applyCount = source.readInt();
        coverUrl = source.readString();
        type = source.readInt();
        // Uses ApplyUserInfo.CREATOR to rebuild each entry, giving null when a null list was
        // written.
        applyUsers = source.createTypedArrayList(ApplyUserInfo.CREATOR);
        pageIndex = source.readInt();
        pageSize = source.readInt();
        state = source.readInt();
        enabled = source.readInt()==1;
        remark = source.readString();
        extraInfo = source.readString();
        reason = source.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GroupLiveApplyOrCancelData> CREATOR = new Creator<GroupLiveApplyOrCancelData>()
    {
        @Override
        public GroupLiveApplyOrCancelData createFromParcel(Parcel source)
        {
            return new GroupLiveApplyOrCancelData(source);
        }

        @Override
        public GroupLiveApplyOrCancelData[] newArray(int size)
        {
            return new GroupLiveApplyOrCancelData[size];
        }
    };

    /**
     * A single applicant record, serialized to a JSON string for the parent's array and written
     * inline in the parent's Parcel.
     */
    public static final class ApplyUserInfo implements Parcelable
    {
        public String badge;
        public String face;
        public boolean flexible;
        public String frame;
        public String uid;
        public String userId;
        public int verifiedType;
        public String nickname = "";

        public String avatarUrl = "";

        public int gender;

        public String signature = "";

        public int level;

        public long applyTime;

        public int source;

        public boolean muted = false;//禁言

        public int role;

        public ThemeStyle medal;

        public NameTailLightBean nameTailLight;

        public String extra;
        public String tag;

        /**
         * Malformed text is caught and printed; the returned object then keeps its defaults, such
         * as "" for nickname, avatarUrl and signature.
         */
        public static ApplyUserInfo fromJson(final String objStr)
        {
            ApplyUserInfo info = new ApplyUserInfo();
            try
            {
                JSONObject jsonObject = new JSONObject(objStr);
                info.nickname = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte)135, (byte)172}));
                info.avatarUrl = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                info.gender = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                info.signature = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                info.applyTime = jsonObject.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                info.level = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                info.role = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                info.source = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                // Same inverted encoding as the parent's enabled flag: 0 or a missing key gives
                // muted true.
                info.muted = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))==0;
                // optJSONObject returns null when the key is missing or not an object, and that
                // null is passed straight to the parse helpers.
                info.medal = ThemeStyle.parse(jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
                info.nameTailLight = NameTailLightBean.fromJson(jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
                info.extra = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                info.tag = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return info;
        }

        /**
         * Returns the JSON text rather than an object because the parent's array holds strings;
         * returns "" when a put fails.
         */
        public String toJson()
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{9, 72}), nickname);
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), avatarUrl);
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), gender);
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), signature);
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), source);
                // Writes 0 for muted, matching fromJson.
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), muted ? 0:1);
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), ThemeStyle.toJson(medal));
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), NameTailLightBean.toJson(nameTailLight));
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), extra);
                jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), tag);
                return jsonObject.toString();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Copies the same ten fields that toJson and writeToParcel handle; medal and nameTailLight
         * references are shared with the original.
         */
        @Override
        public Object clone() throws CloneNotSupportedException
        {
            ApplyUserInfo info = new ApplyUserInfo();
            info.nickname = nickname;
            info.avatarUrl = avatarUrl;
            info.gender = gender;
            info.signature = signature;
            info.source = source;
            info.muted = muted;
            info.medal = medal;
            info.nameTailLight = nameTailLight;
            info.extra = extra;
            info.tag = tag;
            return info;
        }

        public ApplyUserInfo()
        {
        }

        /**
         * Equality depends only on nickname, compared with TextUtils.equals, which treats two
         * nulls as equal. Two entries with the same nickname but different avatars are equal, so
         * list contains and remove match either one.
         */
        @Override
        public boolean equals(Object obj)
        {

            if (!(obj instanceof ApplyUserInfo))
            {
                return false;
            }

            ApplyUserInfo info = (ApplyUserInfo) obj;
            return TextUtils.equals(nickname, info.nickname);
        }

        /**
         * Builds the text by alternating tableI.decode labels with field values, and ends with a
         * closing brace.
         */
        @Override
        public String toString()
        {
            return CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + nickname + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + avatarUrl + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + gender + "'"
                   + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + signature + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + source
                   + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + medal.toString()
                   + "}";
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * The order must match the Parcel constructor; muted is written as 1 for true.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeString(nickname);
            dest.writeString(avatarUrl);
            dest.writeInt(gender);
            dest.writeString(signature);
            dest.writeInt(source);
            dest.writeInt(muted ? 1:0);
            // writeParcelable records the object's class, and the reader uses that type's class
            // loader to rebuild it.
            dest.writeParcelable(medal, flags);
            dest.writeParcelable(nameTailLight, flags);
            dest.writeString(extra);
            dest.writeString(tag);
        }

        /**
         * The parameter named source hides the int field of the same name.
         */
        public ApplyUserInfo(Parcel source)
        {
            nickname = source.readString();
            avatarUrl = source.readString();
            gender = source.readInt();
            signature = source.readString();
            // this. is required here; without it the assignment would target the Parcel parameter
            // instead of the field.
            this.source = source.readInt();
            muted = source.readInt()==1;
            medal = source.readParcelable(ThemeStyle.class.getClassLoader());
            nameTailLight = source.readParcelable(NameTailLightBean.class.getClassLoader());
            extra = source.readString();
            tag = source.readString();
        }

        /**
         * The parent's Parcel constructor passes this to createTypedArrayList to rebuild each
         * entry.
         */
        public static final Creator<ApplyUserInfo> CREATOR = new Creator<ApplyUserInfo>()
        {

            @Override
            public ApplyUserInfo createFromParcel(Parcel source)
            {
                return new ApplyUserInfo(source);
            }

            @Override
            public ApplyUserInfo[] newArray(int size)
            {
                return new ApplyUserInfo[size];
            }
        };
    }
}
