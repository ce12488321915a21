// Small working replacement for the Sobot customer-service SDK's SobotLeaveMsgConfig (com.sobot.chat.api.model), which
// no registry serves: which contact fields a leave-message form asks for and shows, with its
// template and guide texts.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotLeaveMsgConfig implements Serializable {
    private boolean emailFlag;
    private boolean emailShowFlag;
    private boolean enclosureFlag;
    private boolean enclosureShowFlag;
    private boolean telFlag;
    private boolean telShowFlag;
    private boolean ticketStartWay;
    private boolean ticketShowFlag;
    private String companyId;
    private String msgTmp;
    private String msgTxt;

    public void setEmailFlag(boolean emailFlag) {
        this.emailFlag = emailFlag;
    }

    public void setEmailShowFlag(boolean emailShowFlag) {
        this.emailShowFlag = emailShowFlag;
    }

    public void setEnclosureFlag(boolean enclosureFlag) {
        this.enclosureFlag = enclosureFlag;
    }

    public void setEnclosureShowFlag(boolean enclosureShowFlag) {
        this.enclosureShowFlag = enclosureShowFlag;
    }

    public void setTelFlag(boolean telFlag) {
        this.telFlag = telFlag;
    }

    public void setTelShowFlag(boolean telShowFlag) {
        this.telShowFlag = telShowFlag;
    }

    public void setTicketStartWay(boolean ticketStartWay) {
        this.ticketStartWay = ticketStartWay;
    }

    public void setTicketShowFlag(boolean ticketShowFlag) {
        this.ticketShowFlag = ticketShowFlag;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMsgTmp(String msgTmp) {
        this.msgTmp = msgTmp;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }
}
