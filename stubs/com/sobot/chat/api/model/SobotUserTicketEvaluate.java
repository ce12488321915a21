// Small working replacement for the Sobot customer-service SDK's SobotUserTicketEvaluate (com.sobot.chat.api.model), which
// no registry serves: the evaluation of a ticket: whether it is open and takes a comment, and the
// score and remark given.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotUserTicketEvaluate implements Serializable {
    private boolean open;
    private boolean txtFlag;
    private int score;
    private String remark;
    private boolean evalution;

    public boolean isOpen() {
        return open;
    }

    public boolean isTxtFlag() {
        return txtFlag;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEvalution(boolean evalution) {
        this.evalution = evalution;
    }
}
