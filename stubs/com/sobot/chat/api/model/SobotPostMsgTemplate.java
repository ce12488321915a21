// Small working replacement for the Sobot customer-service SDK's SobotPostMsgTemplate (com.sobot.chat.api.model), which
// no registry serves: a leave-message template.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotPostMsgTemplate implements Serializable {
    private String templateId;

    public String getTemplateId() {
        return templateId;
    }
}
