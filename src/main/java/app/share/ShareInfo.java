/*
 * Parcelable holder of a shared item's id, name, cover and link URIs, time, rank, status,
 * description and thumbnail. writeToParcel and the Parcel constructor must keep the same field
 * order, because values are read back by position. uri, duration, width and height are not
 * written, so a copy read from a parcel has them null or 0.
 */
package app.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ShareInfo implements Parcelable {
    public long id;
    public String name;
    public Uri coverUri;
    public long timestamp;
    public int rank;
    public int status;
    public String description;
    public Uri linkUri;
    public Bitmap thumbnail;
    public Uri uri;
    public long duration;
    public int width;
    public int height;

    public ShareInfo() {}

    @Override
    public int describeContents() {
        // 0 means that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.coverUri, flags);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.rank);
        dest.writeInt(this.status);
        dest.writeString(this.description);
        dest.writeParcelable(this.linkUri, flags);
        dest.writeParcelable(this.thumbnail, flags);
    }

    public ShareInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.coverUri = in.readParcelable(Uri.class.getClassLoader());
        this.timestamp = in.readLong();
        this.rank = in.readInt();
        this.status = in.readInt();
        this.description = in.readString();
        this.linkUri = in.readParcelable(Uri.class.getClassLoader());
        this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Parcel readers use CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
