package app.process;

import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;

/** The id that reports carry for this device before a user is known. */
public class CommonsHelper {

    public static String getSdkId() {
        String id = CommonsSDK.getDeviceId();
        return TextUtils.isEmpty(id) ? CommonsSDK.getUuid() : id;
    }
}
