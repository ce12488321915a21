/*
 * Holds one country's name, code, id and sort order as an Android Parcelable so it can be passed
 * between components. The CREATOR rebuilds an instance through the Parcel constructor. That
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.beldetia.user.World.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CountryBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CountryBean that = (CountryBean) o;
        // Equality covers all four fields, and two null names or codes count as equal through
        // Objects.equals. hashCode hashes the same four fields, so equal beans always hash alike.
        return countryId == that.countryId && sortOrder == that.sortOrder && Objects.equals(countryName, that.countryName) && Objects.equals(countryCode, that.countryCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryName, countryCode, countryId, sortOrder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is two strings, then two ints. The Parcel constructor reads in this same
        // order, so reordering either side would put values into the wrong fields.
        dest.writeString(this.countryName);
        dest.writeString(this.countryCode);
        dest.writeInt(this.countryId);
        dest.writeInt(this.sortOrder);
    }

    public String countryName;
    public String countryCode;
    public int countryId;
    public int sortOrder;

    public CountryBean() {
    }

    public CountryBean(Parcel in) {
        this.countryName = in.readString();
        this.countryCode = in.readString();
        this.countryId = in.readInt();
        this.sortOrder = in.readInt();
    }

    static {
        // XOR-decoded string; the result is not used
        byte[] b = new byte[]{59, 49, 51, 63, 61, 49};
        byte[] fx = new byte[]{124, 125};
        int bLen = b.length;
        int fxLen = fx.length;
        // j returns to 0 whenever it reaches the key length, so the two-byte key is applied again
        // and again across the longer array.
        for (int i = 0, j = 0; i < bLen; i++, j++) {
            if (j >= fxLen) {
                j = 0;
            }
            b[i] ^= fx[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(b, charset);
    }

    public static final Parcelable.Creator<CountryBean> CREATOR = new Parcelable.Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel source) {
            return new CountryBean(source);
        }

        @Override
        public CountryBean[] newArray(int size) {
            // The array holds only nulls; the Parcel machinery fills it when reading typed arrays.
            return new CountryBean[size];
        }
    };
}
