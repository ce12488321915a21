// Small working replacement for the Sobot customer-service SDK's StUserDealTicketInfo (com.sobot.chat.api.model), which
// no registry serves: one step of a ticket's handling, with its evaluation.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class StUserDealTicketInfo implements Serializable {
    private int flag;
    private SobotUserTicketEvaluate evaluate;

    public int getFlag() {
        return flag;
    }

    public SobotUserTicketEvaluate getEvaluate() {
        return evaluate;
    }
}
