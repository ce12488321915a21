// Small working replacement for the Sobot customer-service SDK's ZhiChiReplyAnswer (com.sobot.chat.api.model), which
// no registry serves: the answer part of a message: its type and text.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class ZhiChiReplyAnswer implements Serializable {
    private String msgType;
    private String msg;

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }
}
