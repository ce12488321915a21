package app.wxapi;

import app.share.wx.BaseRequest;

/** What the share code asks of the WeChat link. */
public interface WxApiHandler {
    boolean registerApp(String appId);

    boolean sendRequest(BaseRequest request);

    void unregisterApp();

    boolean isWeChatValid();
}
