// Small working replacement for the Sobot customer-service SDK's SobotMsgCenterModel (com.sobot.chat.api.model), which
// no registry serves: one entry of the message center: the session it belongs to, its last message
// and time, and its unread count.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotMsgCenterModel implements Serializable {
    private Information info;
    private String lastDateTime;
    private String lastMsg;
    private int unreadCount;

    public Information getInfo() {
        return info;
    }

    public void setLastDateTime(String lastDateTime) {
        this.lastDateTime = lastDateTime;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
