package app.crop;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** The result that CropActivity hands back under request 203: the uri of the cropped image. */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static final String ACTIVITY_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static class ActivityResult implements Parcelable {
        public final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        protected ActivityResult(Parcel in) {
            this.uri = in.readParcelable(Uri.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
