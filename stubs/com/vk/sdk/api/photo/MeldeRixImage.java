/*
 * Stand-in for the VK SDK's upload image (VKUploadImage, named MeldeRixImage by its callers): a
 * bitmap (e) and the parameters (f) it is uploaded with.
 */
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class MeldeRixImage implements Parcelable {

    public final Bitmap e;
    public final VKImageParameters f;

    public MeldeRixImage(Bitmap image, VKImageParameters parameters) {
        this.e = image;
        this.f = parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(e, flags);
        dest.writeInt(f.e.ordinal());
        dest.writeFloat(f.f);
    }

    public static final Creator<MeldeRixImage> CREATOR = new Creator<MeldeRixImage>() {
        @Override
        public MeldeRixImage createFromParcel(Parcel source) {
            Bitmap image = source.readParcelable(Bitmap.class.getClassLoader());
            VKImageParameters parameters = new VKImageParameters();
            parameters.e = VKImageParameters.b_2.values()[source.readInt()];
            parameters.f = source.readFloat();
            return new MeldeRixImage(image, parameters);
        }

        @Override
        public MeldeRixImage[] newArray(int size) {
            return new MeldeRixImage[size];
        }
    };
}
