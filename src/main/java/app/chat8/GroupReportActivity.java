/*
 * Lets the user report a group. onCreate reads the group id from the intent, wires the back and
 * submit views, shows loading and requests the group details with a CrMessageSender. The handler
 * interprets messages: what 1 carries the detail load result and what 2 the report submission
 * result. A submit click sends the report only when the loaded details have reportStatus -1,
 * passing the cleaned reason and the user id with a CrMessageSenderAlt.
 */
package app.chat8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import app.request13.GroupDetailRequest3;
import app.request13.StringArrayRequest;

import app.ui.listeners2.ToastHelper;

import app.util3.ToastUtils;

import app.group.CrMessageSender;
import app.group.CrMessageSenderAlt;

import app.session.UserManager;

public class GroupReportActivity extends BaseActivity implements View.OnClickListener {

    public BitmapGuardImageView backButton;
    public ShapeImageView avatarView;
    public LMTextView titleView;
    public LMTextView submitButton;
    public EditText reasonInput;

    public String groupId;
    /**
     * Assigned only in the handler when a what 1 message reports success, and that is also when
     * the submit button is made visible.
     */
    public GroupDetailBo groupDetail;

    static {
        byte[] data = {-38, -15};
        byte[] key = {-103, -93};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Can be called from any Context, not only an Activity.
     */
    public static void start(Context context, String groupId) {
        Intent intent = new Intent();
        intent.setClass(context, GroupReportActivity.class);

        byte[] data = {};
        byte[] key = {100, 106};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        intent.putExtra(new String(data, StandardCharsets.UTF_8), groupId);

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.drq) {
            finish();
        } else if (id == R.id.mt) {
            // Sending a report requires the loaded details to have reportStatus -1; any other
            // status shows the aag toast instead.
            if (groupDetail.reportStatus == -1 && reasonInput.getText() != null) {
                showLoading();
                // The regex "\n" matches newline characters, so the reason becomes one trimmed
                // line. For example, "spam\nads " becomes "spam ads".
                String reason = reasonInput.getText().toString().replaceAll("\n", " ").trim();

                String currentGroupId = groupId;
                CrMessageSenderAlt sender = new CrMessageSenderAlt(this);
                // The request carries the group id, the reason and the current user's id; its
                // reply goes to a sender bound to this activity.
                StringArrayRequest request = new StringArrayRequest(currentGroupId, reason, UserManager.instance.getUid(), sender);
                HttpManager.getInstance().send(request);
            } else {
                showToast(R.string.aag);
            }
        }
        // Every click is recorded for analytics, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ei);

        Intent intent = getIntent();
        byte[] data = {};
        byte[] key = {79, -20};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The group id comes from a string extra whose key is built by XOR-ing each byte with a
        // repeating two-byte key.
        this.groupId = intent.getStringExtra(new String(data, StandardCharsets.UTF_8));

        this.backButton = findViewById(R.id.drq);
        this.avatarView = (ShapeImageView) findViewById(R.id.mq);
        this.titleView = (LMTextView) findViewById(R.id.ms);
        this.submitButton = (LMTextView) findViewById(R.id.mt);
        this.reasonInput = (EditText) findViewById(R.id.mr);

        this.backButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        // Loading is shown before the detail request; the handler's what 1 branch dismisses it for
        // both success and failure.
        showLoading();
        String currentGroupId = groupId;
        CrMessageSender sender = new CrMessageSender(this);
        GroupDetailRequest3 request = new GroupDetailRequest3(currentGroupId, sender);
        HttpManager.getInstance().send(request);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, so its messages run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    dismissLoading();
                    int res = msg.arg1;
                    // arg1 1 means the details loaded: they are stored, submit is revealed, and
                    // the title and avatar are filled, with bzb as the placeholder image. Any
                    // other value only shows a tip.
                    if (res == 1) {
                        groupDetail = (GroupDetailBo) msg.obj;
                        submitButton.setVisibility(View.VISIBLE);

                        GroupDetailBo groupDetailBo = groupDetail;
                        titleView.setAppText(groupDetailBo.getGroupInfo().name);

                        String avatarUrl = groupDetailBo.getGroupInfo().avatarUrl;
                        avatarView.loadImage(avatarUrl, R.drawable.bzb);
                    } else {
                        byte[] data = {78, -46};
                        byte[] key = {13, -128};
                        int length = data.length;
                        int keyLength = key.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < length) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        ToastHelper.showTip(new String(data, StandardCharsets.UTF_8));
                    }
                    break;
                case 2:
                    dismissLoading();
                    int arg1 = msg.arg1;
                    // arg1 1 means the report was accepted: a success toast is shown and the
                    // screen finishes one second later rather than at once.
                    if (arg1 == 1) {
                        ToastUtils.showToast(GroupReportActivity.this, R.string.der, Toast.LENGTH_LONG);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000L);
                    } else if (arg1 == 4) {
                        ToastUtils.showToast(GroupReportActivity.this, R.string.det, Toast.LENGTH_LONG);
                    } else if (arg1 == 8) {
                        ToastUtils.showToast(GroupReportActivity.this, R.string.aah, Toast.LENGTH_LONG);
                    } else if (arg1 == 7) {
                        ToastUtils.showToast(GroupReportActivity.this, R.string.aai, Toast.LENGTH_LONG);
                    } else if (arg1 == 11) {
                        ToastUtils.showToast(GroupReportActivity.this, R.string.asw, Toast.LENGTH_LONG);
                    } else if (arg1 == 51002) {
                        ToastUtils.showToast(GroupReportActivity.this, R.string.gts, Toast.LENGTH_LONG);
                    } else if (arg1 == 15) {
                        ToastUtils.showToast(GroupReportActivity.this, R.string.vx, Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.showToast(GroupReportActivity.this, R.string.deo, Toast.LENGTH_LONG);
                    }
                    break;
            }
        }
    };
}
