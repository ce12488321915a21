// Small working replacement for the Sobot customer-service SDK's SobotRobot (com.sobot.chat.api.model), which
// no registry serves: a robot a user may talk to, and whether it is the selected one.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotRobot implements Serializable {
    private String robotFlag;
    private boolean selected;

    public String getRobotFlag() {
        return robotFlag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
