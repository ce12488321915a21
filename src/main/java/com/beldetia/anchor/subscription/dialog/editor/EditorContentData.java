package com.beldetia.anchor.subscription.dialog.editor;

import android.os.Parcel;
import android.os.Parcelable;

/** What the text editor dialog edits: its title, the text so far and the most characters allowed. */
public class EditorContentData implements Parcelable {
    public static final int DEFAULT_MAX_LENGTH = 200;

    public final String title;
    public final String content;
    public final int maxLength;

    public EditorContentData(String title) {
        this(title, "", DEFAULT_MAX_LENGTH);
    }

    public EditorContentData(String title, String content, int maxLength) {
        this.title = title;
        this.content = content;
        this.maxLength = maxLength;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(maxLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditorContentData> CREATOR = new Creator<EditorContentData>() {
        @Override
        public EditorContentData createFromParcel(Parcel in) {
            return new EditorContentData(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public EditorContentData[] newArray(int size) {
            return new EditorContentData[size];
        }
    };
}
