// Small working replacement for the Sobot customer-service SDK's ZhiChiConfig (com.sobot.chat.utils),
// which no registry serves: the session's reply timers, counted in seconds by the app's timer task.
package com.sobot.chat.utils;

public class ZhiChiConfig {
    public boolean userInfoTimeTask;
    public int paseReplyTimeCustoms;
    public int paseReplyTimeUserInfo;
}
