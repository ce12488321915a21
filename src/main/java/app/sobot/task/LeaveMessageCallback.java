/*
 * Receives the Sobot init result and opens LeaveMessageActivity with a leave-message setup built
 * from it. The caller's Information is first saved under a fixed key. Its custom leave-message
 * fields are turned into field models. The result's email, phone, attachment and ticket flags are
 * copied into a SobotLeaveMsgConfig. Template and guide text prefer the Information values, with
 * the init result as fallback. Errors are ignored.
 */
package app.sobot.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.task2.ResultCallback;
import app.ui5.LeaveMessageActivity;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotCusFieldConfig;
import com.sobot.chat.api.model.SobotFieldModel;
import com.sobot.chat.api.model.SobotLeaveMsgConfig;
import com.sobot.chat.api.model.ZhiChiInitModeBase;

import java.util.ArrayList;

import app.sobot.util.AppInfoHolder;

public class LeaveMessageCallback implements ResultCallback {
    /**
     * Must be able to start an activity, since onSuccess launches one from it.
     */
    public final Context context;
    public final boolean showTicket;
    public final Information information;

    public LeaveMessageCallback(Context context, Information information, boolean showTicket) {
        this.context = context;
        this.information = information;
        this.showTicket = showTicket;
    }

    @Override
    public void onSuccess(Object obj) {
        SobotCusFieldConfig sobotCusFieldConfig;
        ZhiChiInitModeBase zhiChiInitModeBase = (ZhiChiInitModeBase) obj;

        // Saved before anything else so the latest Information is stored even if building the
        // config later fails.
        AppInfoHolder.saveObject(context, "sobot_last_current_info", information);
        ArrayList fieldModels = new ArrayList();
        // A null or empty map yields an empty field list, which is still passed to the activity.
        if (information.getLeaveCusFieldMap() != null && information.getLeaveCusFieldMap().size() > 0) {
            for (String fieldId : information.getLeaveCusFieldMap().keySet()) {
                SobotFieldModel sobotFieldModel = new SobotFieldModel();
                sobotCusFieldConfig = new SobotCusFieldConfig();
                sobotCusFieldConfig.setFieldId(fieldId);
                // Each map entry becomes one field whose id is the key and whose value is cast to
                // String, so a non-String value throws ClassCastException.
                sobotCusFieldConfig.setValue((String) information.getLeaveCusFieldMap().get(fieldId));
                sobotFieldModel.setCusFieldConfig(sobotCusFieldConfig);
                fieldModels.add(sobotFieldModel);
            }
        }
        // Copies each email, phone, attachment and ticket flag one-to-one from the init result.
        SobotLeaveMsgConfig sobotLeaveMsgConfig = new SobotLeaveMsgConfig();
        sobotLeaveMsgConfig.setEmailFlag(zhiChiInitModeBase.isEmailFlag());
        sobotLeaveMsgConfig.setEmailShowFlag(zhiChiInitModeBase.isEmailShowFlag());
        sobotLeaveMsgConfig.setEnclosureFlag(zhiChiInitModeBase.isEnclosureFlag());
        sobotLeaveMsgConfig.setEnclosureShowFlag(zhiChiInitModeBase.isEnclosureShowFlag());
        sobotLeaveMsgConfig.setTelFlag(zhiChiInitModeBase.isTelFlag());
        sobotLeaveMsgConfig.setTelShowFlag(zhiChiInitModeBase.isTelShowFlag());
        sobotLeaveMsgConfig.setTicketStartWay(zhiChiInitModeBase.isTicketStartWay());
        sobotLeaveMsgConfig.setTicketShowFlag(zhiChiInitModeBase.isTicketShowFlag());
        sobotLeaveMsgConfig.setCompanyId(zhiChiInitModeBase.getCompanyId());
        // A non-empty template from Information wins. When it is null or "", the server's template
        // is used instead.
        if (!TextUtils.isEmpty(this.information.getLeaveMsgTemplateContent())) {
            sobotLeaveMsgConfig.setMsgTmp(this.information.getLeaveMsgTemplateContent());
        } else {
            sobotLeaveMsgConfig.setMsgTmp(zhiChiInitModeBase.getMsgTmp());
        }
        // Guide text follows the same rule: caller text first, server text when empty.
        if (!TextUtils.isEmpty(this.information.getLeaveMsgGuideContent())) {
            sobotLeaveMsgConfig.setMsgTxt(this.information.getLeaveMsgGuideContent());
        } else {
            sobotLeaveMsgConfig.setMsgTxt(zhiChiInitModeBase.getMsgTxt());
        }
        Intent intent = new Intent(this.context, LeaveMessageActivity.class);
        intent.putExtra("intent_key_uid", zhiChiInitModeBase.getPartnerid());
        intent.putExtra("intent_key_config", sobotLeaveMsgConfig);
        intent.putExtra("intent_key_companyid", zhiChiInitModeBase.getCompanyId());
        intent.putExtra("intent_key_customerid", zhiChiInitModeBase.getCustomerId());
        // Passes false so leaving the message screen does not exit the Sobot SDK flow.
        intent.putExtra("FLAG_EXIT_SDK", false);
        intent.putExtra("intent_key_groupid", this.information.getLeaveMsgGroupId());
        intent.putExtra("intent_key_cus_fields", fieldModels);
        // Forwards the caller's choice of whether the ticket option is shown.
        intent.putExtra("intent_key_is_show_ticket", this.showTicket);
        context.startActivity(intent);
    }

    /**
     * Failures are ignored: no activity opens and nothing is reported.
     */
    @Override
    public void onError(Exception e, String message) {
    }
}
