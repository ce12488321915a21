/*
 * Holds one image folder's metadata (ids, paths, times, cover size and Uri, image and selected
 * counts) plus a checked flag, and lets Android pass it between components through a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, so
 * adding or moving a field means changing both together. Beans sort by dateTaken, newest first,
 * and two beans count as equal when their cover Uris match as strings.
 */
package com.beldetia.letter.Gallery.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import app.chat.util.ChatUtils;

/**
 * 图片文件夹
 */
public class ImageFolderBean implements Parcelable, Comparable {

    public String bucketId;
    public String folderName;
    public String folderPath;
    public String coverPath;
    public int imageCount;// 图片集数量

    // 额外信息
    public long createTime;
    public long modifiedTime;
    public long dateTaken;
    /**
     * Starts at zero for a new bean and is only changed by callers or by reading it back from a
     * Parcel.
     */
    public int selectedCount = 0;
    public String displayName;
    public int coverWidth;
    public int coverHeight;
    public Uri coverUri;

    public boolean checked;

    public ImageFolderBean() {
        new AtomicBoolean(false);
    }

    /**
     * Two distinct beans are equal only when both have a non-null coverUri with the same string
     * form; in every other case this falls back to Object.equals, which is identity, so beans
     * without a cover never match another instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImageFolderBean bean = (ImageFolderBean) o;

        if (bean.coverUri != null && coverUri != null && TextUtils.equals(coverUri.toString(), bean.coverUri.toString())) {
            return true;
        }
        return super.equals(o);
    }

    /**
     * Each field is appended after a label from ChatUtils.decoderD; the string fields bucketId
     * through coverPath and displayName are followed by a closing quote, and the text ends with a
     * closing brace.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(bucketId).append('\'');
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(folderName).append('\'');
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(folderPath).append('\'');
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(coverPath).append('\'');
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(createTime);
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(modifiedTime);
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(dateTaken);
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(selectedCount);
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(displayName);
        sb.append('\'');
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(coverWidth).append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(coverHeight).append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(coverUri);
        sb.append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(imageCount).append(ChatUtils.decoderD.decode(new byte[] {}, new byte[] {})).append(checked).append('}');
        return sb.toString();
    }

    /**
     * Returns the other bean's dateTaken minus this one's, cast to int, so a larger dateTaken
     * sorts first: with this at 100 and the other at 300 the result is 200, which is positive, so
     * this bean goes after. A non-ImageFolderBean argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return (int) (((ImageFolderBean) o).dateTaken - dateTaken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeString(folderName);
        dest.writeString(folderPath);
        dest.writeString(coverPath);
        dest.writeLong(createTime);
        dest.writeLong(modifiedTime);
        dest.writeLong(dateTaken);
        dest.writeInt(selectedCount);
        dest.writeString(displayName);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
        // flags is passed through so that the Uri writes itself with the same write options.
        dest.writeParcelable(coverUri, flags);
        dest.writeInt(imageCount);
        // The boolean is stored as a single byte, 1 or 0, because the reader turns any nonzero
        // byte back into true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public ImageFolderBean(Parcel in) {
        new AtomicBoolean(false);

        bucketId = in.readString();
        folderName = in.readString();
        folderPath = in.readString();
        coverPath = in.readString();
        createTime = in.readLong();
        modifiedTime = in.readLong();
        dateTaken = in.readLong();
        selectedCount = in.readInt();
        displayName = in.readString();
        coverWidth = in.readInt();
        coverHeight = in.readInt();
        // The Uri class loader lets the Parcel find the concrete Uri type it wrote.
        coverUri = in.readParcelable(Uri.class.getClassLoader());
        imageCount = in.readInt();
        checked = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild single beans and typed arrays from a Parcel; it relies on the
     * Parcel constructor reading in writeToParcel's order.
     */
    public static final Creator<ImageFolderBean> CREATOR = new Creator<ImageFolderBean>() {
        @Override
        public ImageFolderBean createFromParcel(Parcel in) {
            return new ImageFolderBean(in);
        }

        @Override
        public ImageFolderBean[] newArray(int size) {
            return new ImageFolderBean[size];
        }
    };
}
