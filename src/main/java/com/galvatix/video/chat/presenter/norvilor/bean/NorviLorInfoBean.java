/*
 * Builds a response object with a code, a message and a list of weekly entries from JSON, and
 * makes it Parcelable. Only code crosses a Parcel, so message and list are null in an unparcelled
 * copy.
 */
package com.galvatix.video.chat.presenter.norvilor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public class NorviLorInfoBean implements Parcelable {
    public static final Creator<NorviLorInfoBean> CREATOR;
    public int code;
    public String message;
    public List<WeeklyListInfoBean> list;

    public NorviLorInfoBean() {}

    /**
     * Any exception, including a null json, is caught, and the bean is returned with whatever
     * fields were set before the failure. A null json therefore yields code 0 with null message
     * and list.
     */
    public static NorviLorInfoBean fromJson(JSONObject json)
    {
        NorviLorInfoBean bean = new NorviLorInfoBean();
        try
        {
            XorCodec xorCodec_data = CryptoTables.tableL;
            // Falls back to 0 when the field is missing or not a number.
            bean.code = json.optInt(xorCodec_data.decode(new byte[]{}, new byte[]{-118, -15}), 0);
            bean.message = json.optString(xorCodec_data.decode(new byte[]{}, new byte[]{}));
            // parseList yields null for a missing or empty array.
            bean.list = WeeklyListInfoBean.parseList(json.optJSONArray(xorCodec_data.decode(new byte[]{}, new byte[]{})));

        }
        catch (Exception e)
        {
            return bean;
        }
        return bean;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor must read fields in this same order, and currently that is the
        // single int.
        dest.writeInt(this.code);
    }

    static {
        new String(new byte[]{}, StandardCharsets.UTF_8);
        new String(new byte[]{}, StandardCharsets.UTF_8);
        // Routes unparcelling to the Parcel constructor, which restores code alone.
        CREATOR = new Creator<NorviLorInfoBean>() {
            public NorviLorInfoBean createFromParcel(Parcel source) {
                return new NorviLorInfoBean(source);
            }

            public NorviLorInfoBean[] newArray(int size) {
                return new NorviLorInfoBean[size];
            }
        };
    }

    public NorviLorInfoBean(Parcel in) {
        this.code = in.readInt();
    }
}
