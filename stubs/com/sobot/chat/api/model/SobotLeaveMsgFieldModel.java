// Small working replacement for the Sobot customer-service SDK's SobotLeaveMsgFieldModel
// (com.sobot.chat.api.model), which no registry serves: an extra field sent with a left message, its
// label, value and key.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotLeaveMsgFieldModel implements Serializable {
    private final String label;
    private final String value;
    private final String key;

    public SobotLeaveMsgFieldModel(String label, String value, String key) {
        this.label = label;
        this.value = value;
        this.key = key;
    }
}
