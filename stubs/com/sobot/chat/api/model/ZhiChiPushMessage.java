// Small working replacement for the Sobot customer-service SDK's ZhiChiPushMessage (com.sobot.chat.api.model), which
// no registry serves: a message pushed to the app: its app key, type and answer.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class ZhiChiPushMessage implements Serializable {
    private String appId;
    private int type;
    private ZhiChiReplyAnswer answer;

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }
}
