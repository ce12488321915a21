package app.wxmessage;

import android.os.Bundle;

import app.share.wx.BaseRequest;

/** A request that sends a media message to WeChat. */
public class WxMessageRequest extends BaseRequest {
    public static final int TYPE = 2;

    public WxMediaMessage message;
    public int scene;

    @Override
    public boolean checkValid() {
        return message != null && message.mediaObject != null;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
        if (message != null) {
            message.toBundle(bundle);
        }
    }
}
