package app.wxmessage;

import android.os.Bundle;

/** A mini program shared by its user name and page path, with a web page for older apps. */
public class WxMiniProgramObject implements WxMediaMessage.MediaObject {
    public static final int TYPE = 36;

    public String userName;
    public String path;
    public String webpageUrl;

    @Override
    public int type() {
        return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_wxminiprogram_username", userName);
        bundle.putString("_wxminiprogram_path", path);
        bundle.putString("_wxminiprogram_webpageurl", webpageUrl);
    }
}
