/*
 * Screen that takes one line of text and submits it for a target id through the support API, then
 * returns the text to the caller. The base activity's hooks split the work. b0 gives the layout
 * id. g0 reads the title, hint and target id from the launching intent. i0 binds the views and the
 * submit click. h0 fills the views, so it needs i0 to have run, and it may show a closing dialog.
 * Submitting checks the input, hides the keyboard and sends the request. On success the text is
 * returned with result code 109 and the screen closes.
 */
package app.ui5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.activity.base.SobotBaseActivity;
import com.sobot.chat.api.model.ZhiChiInitModeBase;

import java.nio.charset.StandardCharsets;

import app.api.ApiResponse;
import app.dialog16.ButtonDialog;
import app.dialog20.DialogHelper;
import app.sobot.util.AppInfoHolder;
import app.helper.ResourceHelper;
import app.sobot.core.ExecutorSupplier;
import app.task2.RequestCallback;
import app.util.CryptoTables;
import app.view.ViewCleaner;

public class TextInputActivity extends SobotBaseActivity implements View.OnClickListener {
    /**
     * The extra keys are decoded once at class load. Callers must use these constants to pass
     * values in.
     */
    public static final String keyTargetId = CryptoTables.tableF.decode(new byte[]{}, new byte[]{});
    public static final String keyTitle = CryptoTables.tableF.decode(new byte[]{}, new byte[]{});
    public static final String keyHint = CryptoTables.tableF.decode(new byte[]{}, new byte[]{});
    public static final String keyResult = CryptoTables.tableF.decode(new byte[]{}, new byte[]{});
    public String targetId;
    public String title;
    public String hint;

    public TextView titleView;
    public EditText inputView;
    public Button submitButton;
    public ButtonDialog tipDialog;

    /**
     * Reads the submitted text from a result intent under keyResult, returning null when that
     * extra is absent.
     */
    public static String getInputResult(Intent intent) {
        return intent.getStringExtra(keyResult);
    }

    // 按密钥循环异或前 count 个字节，再按 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int index = 0; index < count; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int b0() {
        byte[] layoutName = {};
        // The layout is looked up by name at run time through ResourceHelper rather than by a
        // generated id.
        return ResourceHelper.getIdentifier(this, "layout", xorDecode(layoutName, new byte[]{46, 99}, layoutName.length));
    }

    @Override
    public void g0(Bundle bundle) {
        // Without an intent the fields stay null, and a null targetId later blocks submitting.
        if (getIntent() != null) {
            title  = getIntent().getStringExtra(keyTitle);
            hint   = getIntent().getStringExtra(keyHint);
            targetId = getIntent().getStringExtra(keyTargetId);
        }
    }

    @Override
    public void h0() {
        titleView.setText(title);
        inputView.setHint(hint);
        ZhiChiInitModeBase mos = (ZhiChiInitModeBase) AppInfoHolder.getObject(this, xorDecode(new byte[]{}, new byte[]{36, -35}, 28));
        // With no stored init model, no status check happens and the form stays usable.
        if (mos != null) {
            int status = mos.getAccountStatus();
            // Status 0 or -1 shows a dialog whose button dismisses it and closes the screen, so
            // the form cannot be used.
            if (status == 0 || status == -1) {
                tipDialog = new ButtonDialog(this, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
            }
        }

    }

    @Override
    public void i0() {
        m0(ResourceHelper.getIdentifier(this, "drawable", CryptoTables.tableF.decode(new byte[]{}, new byte[]{})), "", true);

        setTitle(ResourceHelper.getString(this, CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        // Views are resolved through name-based identifiers. h0 and onClick use these fields, so
        // this must run before them.
        titleView = findViewById(ResourceHelper.getIdentifier(this, "", CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        inputView = findViewById(ResourceHelper.getIdentifier(this, "", CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        TextView tip = findViewById(ResourceHelper.getIdentifier(this, "", CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        tip.setText(ResourceHelper.getString(this, CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        submitButton = findViewById(ResourceHelper.getIdentifier(this, "", CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        submitButton.setText(ResourceHelper.getString(this, CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        // The activity handles its own clicks and acts only when the clicked view is the submit
        // button.
        submitButton.setOnClickListener(this);
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == submitButton) {
            final String account = inputView.getText().toString();
            // Both the text and the target id are required. If either is empty, a one-second toast
            // joining two resource strings is shown. The click is tracked before returning,
            // because the final tracking call is skipped.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(targetId)) {
                StringBuilder builder = new StringBuilder();
                byte[] firstName = {};
                builder.append(ResourceHelper.getString(this, xorDecode(firstName, new byte[]{45, 100}, firstName.length)));
                byte[] secondName = {};
                builder.append(ResourceHelper.getString(this, xorDecode(secondName, new byte[]{-116, 117}, secondName.length)));
                ResourceHelper.makeToast(this, builder.toString(), 1000).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 隐藏键盘
            ViewCleaner.hideKeyboard(inputView);

            // Sends the target id and the text, tagged with this class. The outcome arrives
            // through the callback below.
            ExecutorSupplier.getInstance(this).getApi().M(TextInputActivity.class, targetId, account, new RequestCallback() {
                @Override
                public void onFailure(Exception e, String message) {
                    // Failure only shows the message, and the screen stays open so the user can
                    // submit again.
                    DialogHelper.showMessage(getApplicationContext(), message);
                }

                @Override
                public void onSuccess(Object obj) {
                    ApiResponse result = (ApiResponse) obj;
                    // 提交成功后提示并返回结果
                    ResourceHelper.makeIconToast(
                            getBaseContext(), ResourceHelper.getString(getBaseContext(), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})), 1000, ResourceHelper.getDrawableId(getBaseContext(), CryptoTables.tableF.decode(new byte[]{}, new byte[]{}))).show();
                    // account is captured as final before the request, so the text returned here
                    // is what the user submitted. It goes back with code 109 before finish.
                    Intent intent = new Intent();
                    intent.putExtra(CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), account);
                    setResult(109, intent);
                    finish();
                }
            });
        }
        // Tracks every click except the early return above, which tracks on its own.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
