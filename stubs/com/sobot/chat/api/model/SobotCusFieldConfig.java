// Small working replacement for the Sobot customer-service SDK's SobotCusFieldConfig (com.sobot.chat.api.model), which
// no registry serves: one custom field of a leave-message form, its id and value.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotCusFieldConfig implements Serializable {
    private String fieldId;
    private String value;

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
