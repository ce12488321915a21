/*
 * Handles the response to a submission made from the chat screen. Both outcomes clear the
 * activity's loading flag first. When the response code matches the success code, it shows a
 * toast, hides the keyboard, returns the activity's result id, content and extra in a result
 * intent with code 104, and finishes the activity. When the code matches a second code, the server
 * message is shown in a dialog. A null response or any other code does nothing further.
 */
package app.chat6;

import android.content.Intent;

import com.sobot.chat.api.model.CommonModel;

import app.util.CryptoTables;
import app.dialog20.DialogHelper;
import app.helper.ResourceHelper;
import app.task2.ResultCallback;
import app.ui5.ChatActivity;
import app.view.ViewCleaner;

import java.nio.charset.StandardCharsets;

public class SubmitCallback implements ResultCallback {
    public final ChatActivity activity;

    public SubmitCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onError(Exception e, String message) {
        // loading is reset on both paths, so it does not stay set after any response.
        this.activity.loading = false;
        DialogHelper.showMessage(this.activity.getApplicationContext(), message);
    }

    @Override
    public void onSuccess(Object result) {
        CommonModel commonModel = (CommonModel) result;
        this.activity.loading = false;
        if (commonModel != null && CryptoTables.tableF.decode(new byte[]{-10}, new byte[]{}).equals(commonModel.getCode())) {
            ResourceHelper.makeToast(this.activity.getBaseContext(), ResourceHelper.getString(this.activity.getBaseContext(), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})), 1000, ResourceHelper.getTitle(this.activity.getBaseContext(), CryptoTables.tableF.decode(new byte[]{}, new byte[]{}))).show();
            ChatActivity chatActivity = this.activity;
            // An exception while hiding the keyboard, building the result or finishing is
            // swallowed, and the method still returns without the second-code check.
            try {
                ViewCleaner.hideSoftInput(chatActivity.getCurrentFocus());
                Intent intent = new Intent();
                intent.putExtra(CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), chatActivity.resultId);
                intent.putExtra(CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), chatActivity.resultContent);
                intent.putExtra(CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), chatActivity.resultExtra);
                chatActivity.setResult(104, intent);
                chatActivity.finish();
            } catch (Exception e) {
                // ignored: the activity may already be closing
            }
            return;
        }
        // Reached only when the response is null or its code differs from the success code.
        if (commonModel != null) {
            byte[] code = {-63};
            byte[] key = {-15, -7};
            // XOR-decode the expected code with a repeating key
            for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                code[index] ^= key[keyIndex];
            }
            if (new String(code, StandardCharsets.UTF_8).equals(commonModel.getCode())) {
                DialogHelper.showMessage(this.activity, commonModel.getMsg());
            }
        }
    }
}
