// Small working replacement for the Sobot customer-service SDK's Information (com.sobot.chat.api.model),
// which no registry serves: the settings a customer-service session is opened with (app key, user,
// group, extra parameters, and the leave-message texts, group, template and custom fields).
package com.sobot.chat.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Information implements Serializable {
    private String app_key;
    private String partnerid;
    private String uid;
    private String groupid;
    private boolean useVoice;
    private Map<String, String> params;
    private Map<String, String> leaveCusFieldMap;
    private ArrayList<SobotLeaveMsgFieldModel> leaveParamsExtends;
    private String leaveMsgTemplateContent;
    private String leaveMsgGuideContent;
    private String leaveMsgGroupId;
    private String leaveTemplateId;
    private boolean hideManualEvaluationLabels;

    public String getApp_key() {
        return app_key;
    }

    public String getAppkey() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getUid() {
        return uid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getLeaveCusFieldMap() {
        return leaveCusFieldMap;
    }

    public void setLeaveCusFieldMap(Map<String, String> leaveCusFieldMap) {
        this.leaveCusFieldMap = leaveCusFieldMap;
    }

    public ArrayList<SobotLeaveMsgFieldModel> getLeaveParamsExtends() {
        return leaveParamsExtends;
    }

    public void setLeaveParamsExtends(ArrayList<SobotLeaveMsgFieldModel> leaveParamsExtends) {
        this.leaveParamsExtends = leaveParamsExtends;
    }

    public String getLeaveMsgTemplateContent() {
        return leaveMsgTemplateContent;
    }

    public void setLeaveMsgTemplateContent(String leaveMsgTemplateContent) {
        this.leaveMsgTemplateContent = leaveMsgTemplateContent;
    }

    public String getLeaveMsgGuideContent() {
        return leaveMsgGuideContent;
    }

    public void setLeaveMsgGuideContent(String leaveMsgGuideContent) {
        this.leaveMsgGuideContent = leaveMsgGuideContent;
    }

    public String getLeaveMsgGroupId() {
        return leaveMsgGroupId;
    }

    public void setLeaveMsgGroupId(String leaveMsgGroupId) {
        this.leaveMsgGroupId = leaveMsgGroupId;
    }

    public void setLeaveTemplateId(String leaveTemplateId) {
        this.leaveTemplateId = leaveTemplateId;
    }

    public boolean isHideManualEvaluationLabels() {
        return hideManualEvaluationLabels;
    }
}
