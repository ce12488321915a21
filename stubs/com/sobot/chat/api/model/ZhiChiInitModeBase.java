// Small working replacement for the Sobot customer-service SDK's ZhiChiInitModeBase (com.sobot.chat.api.model), which
// no registry serves: what opening a session answers: the ids of company, customer and partner,
// the robot, the account status and the leave-message settings.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class ZhiChiInitModeBase implements Serializable {
    private String companyId;
    private String customerId;
    private String partnerid;
    private String robotName;
    private String robotLogo;
    private int accountStatus;
    private String msgTmp;
    private String msgTxt;
    private boolean emailFlag;
    private boolean emailShowFlag;
    private boolean enclosureFlag;
    private boolean enclosureShowFlag;
    private boolean telFlag;
    private boolean telShowFlag;
    private boolean ticketStartWay;
    private boolean ticketShowFlag;

    public String getCompanyId() {
        return companyId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getRobotName() {
        return robotName;
    }

    public String getRobotLogo() {
        return robotLogo;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getMsgTmp() {
        return msgTmp;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public boolean isEmailFlag() {
        return emailFlag;
    }

    public boolean isEmailShowFlag() {
        return emailShowFlag;
    }

    public boolean isEnclosureFlag() {
        return enclosureFlag;
    }

    public boolean isEnclosureShowFlag() {
        return enclosureShowFlag;
    }

    public boolean isTelFlag() {
        return telFlag;
    }

    public boolean isTelShowFlag() {
        return telShowFlag;
    }

    public boolean isTicketStartWay() {
        return ticketStartWay;
    }

    public boolean isTicketShowFlag() {
        return ticketShowFlag;
    }
}
