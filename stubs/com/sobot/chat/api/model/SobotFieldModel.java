// Small working replacement for the Sobot customer-service SDK's SobotFieldModel (com.sobot.chat.api.model), which
// no registry serves: a leave-message form field with its configuration.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotFieldModel implements Serializable {
    private SobotCusFieldConfig cusFieldConfig;

    public void setCusFieldConfig(SobotCusFieldConfig cusFieldConfig) {
        this.cusFieldConfig = cusFieldConfig;
    }
}
