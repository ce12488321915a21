package app.ui5;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sobot.chat.api.model.SobotFieldModel;
import com.sobot.chat.api.model.SobotLeaveMsgConfig;

import java.util.ArrayList;

/**
 * Customer-service leave-message page: opened with the visitor's id, the leave-message setup, the
 * company, customer and group it goes to, the custom fields to fill in and whether the ticket
 * option shows.
 */
public class LeaveMessageActivity extends FragmentActivity {
    public String uid;
    public SobotLeaveMsgConfig config;
    public String companyId;
    public String customerId;
    public String groupId;
    public ArrayList<SobotFieldModel> cusFields;
    public boolean showTicket;
    public boolean exitSdk;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        uid = intent.getStringExtra("intent_key_uid");
        config = (SobotLeaveMsgConfig) intent.getSerializableExtra("intent_key_config");
        companyId = intent.getStringExtra("intent_key_companyid");
        customerId = intent.getStringExtra("intent_key_customerid");
        groupId = intent.getStringExtra("intent_key_groupid");
        cusFields = (ArrayList<SobotFieldModel>) intent.getSerializableExtra("intent_key_cus_fields");
        showTicket = intent.getBooleanExtra("intent_key_is_show_ticket", false);
        exitSdk = intent.getBooleanExtra("FLAG_EXIT_SDK", false);
    }
}
