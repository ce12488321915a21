package app.common;

import com.beldetia.live.utils.CommonsSDK;

public class CommonUtils {

    /** The version code of the installed app, as reports name the build they come from. */
    public static long getReportCode() {
        return CommonsSDK.getVersionCode();
    }
}
