/*
 * Stand-in for the LINE SDK's LineLoginResult: how a LINE login ended (c) and its error (f).
 */
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

/**
 * Holds only the response code and error, without the profile and credential that the LINE SDK's
 * result carries.
 */
public class LineLoginResult implements Parcelable {

    public final LineApiResponseCode c;
    public final LineApiError f;

    public LineLoginResult(LineApiResponseCode responseCode, LineApiError errorData) {
        this.c = responseCode;
        this.f = errorData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(c.ordinal());
        dest.writeParcelable(f, flags);
    }

    public static final Creator<LineLoginResult> CREATOR = new Creator<LineLoginResult>() {
        @Override
        public LineLoginResult createFromParcel(Parcel source) {
            LineApiResponseCode code = LineApiResponseCode.values()[source.readInt()];
            LineApiError error = source.readParcelable(LineApiError.class.getClassLoader());
            return new LineLoginResult(code, error);
        }

        @Override
        public LineLoginResult[] newArray(int size) {
            return new LineLoginResult[size];
        }
    };

    @Override
    public String toString() {
        return "LineLoginResult{responseCode=" + c + ", errorData=" + f + "}";
    }
}
