// Small working replacement for the Sobot customer-service SDK's CommonModel (com.sobot.chat.api.model), which
// no registry serves: the code and message a service call answers with.
package com.sobot.chat.api.model;

public class CommonModel {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
