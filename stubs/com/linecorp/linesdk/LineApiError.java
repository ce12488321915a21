/*
 * Stand-in for the LINE SDK's LineApiError: the code and message of a failed call; e is the empty
 * error that a successful answer carries.
 */
package com.linecorp.linesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class LineApiError implements Parcelable {

    public static final LineApiError e = new LineApiError(-1, "");

    public final int httpResponseCode;
    public final String message;

    public LineApiError(int httpResponseCode, String message) {
        this.httpResponseCode = httpResponseCode;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(httpResponseCode);
        dest.writeString(message);
    }

    public static final Creator<LineApiError> CREATOR = new Creator<LineApiError>() {
        @Override
        public LineApiError createFromParcel(Parcel source) {
            return new LineApiError(source.readInt(), source.readString());
        }

        @Override
        public LineApiError[] newArray(int size) {
            return new LineApiError[size];
        }
    };

    @Override
    public String toString() {
        return "LineApiError{httpResponseCode=" + httpResponseCode + ", message='" + message + "'}";
    }
}
