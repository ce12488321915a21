package app.wxmessage;

import android.os.Bundle;

/** A web page shared by its address. */
public class WxWebpageObject implements WxMediaMessage.MediaObject {
    public static final int TYPE = 5;

    public String webpageUrl;

    @Override
    public int type() {
        return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
    }
}
