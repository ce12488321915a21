/*
 * The send-button handler for the chat input. It runs a chain of checks on the typed text and on
 * the presenter. At the first check that fails, it shows a toast and stops. Only when every check
 * passes does it send the text and clear the field. The click is recorded with the analytics
 * helper on every exit, which is why each early return repeats that call.
 */
package app.chat.input2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

import app.res.ResourceProvider;

import app.ui13.ChatTipWindow;

import app.util3.ToastUtils;

import chat.input.ChatInputView;

import data.model2.ViewState;

public class SendClickListener2 implements View.OnClickListener {

    public final ChatInputView inputPanel;

    public SendClickListener2(ChatInputView inputPanel) {
        this.inputPanel = inputPanel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String message = inputPanel.emojiEditText.getText().toString();
        // Trimming means that text made only of whitespace counts as empty.
        if (TextUtils.isEmpty(message.trim())) {
            ToastUtils.showToastText(AppManager.application,
                    ResourceProvider.getInstance().getString(R.string.itg), Toast.LENGTH_SHORT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        WordChecker checker = WordChecker.getInstance();
        // The sensitive-word check runs on the untrimmed text, and a match blocks sending.
        if (checker.containsSensitiveWord(message, "", true)) {
            ToastUtils.showToastText(AppManager.application,
                    ResourceProvider.getInstance().getString(R.string.iui), Toast.LENGTH_SHORT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The limit check applies only while the presenter reports that it is not sending.
        if (!inputPanel.presenter.isSending() && ChatTipWindow.isLimitReached()) {
            ToastUtils.showToastText(AppManager.application,
                    ResourceProvider.getInstance().getString(R.string.ejs), Toast.LENGTH_SHORT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Statistics are reported once the text and limit checks pass. Because this happens before
        // the loading and page checks, clicks rejected by those later checks are still counted.
        ChatInputView.reportStatistics(inputPanel);
        // The 1000 here is passed as the toast duration, unlike the LENGTH_SHORT used by the other
        // toasts.
        if (inputPanel.presenter != null && inputPanel.presenter.isLoading()) {
            ToastUtils.showToastText(AppManager.application,
                    ResourceProvider.getInstance().getString(R.string.ejt), 1000);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ViewState currentMessage = inputPanel.presenter.getCurrentMessage();
        // A current message whose pageIndex is 1 blocks sending.
        if (currentMessage != null && currentMessage.pageIndex == 1) {
            ToastUtils.showToastText(AppManager.application,
                    ResourceProvider.getInstance().getString(R.string.ejq), Toast.LENGTH_SHORT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Reads the field again instead of reusing message, sends it with 1 as the second
        // argument, and then clears the field.
        ChatInputView.sendMessage(inputPanel, 1, inputPanel.emojiEditText.getText().toString());
        inputPanel.emojiEditText.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
