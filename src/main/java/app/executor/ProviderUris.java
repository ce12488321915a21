package app.executor;

import android.net.Uri;

/** The content provider of the WeChat app whose shared settings WxTask reads (the SDK level among them). */
public class ProviderUris {
    public static final Uri contentUri = Uri.parse("content://com.tencent.mm.sdk.comm.provider/sharedpref");
}
