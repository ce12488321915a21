/*
 * Receives the result of sending a consulting-content message for the settings fragment. A success
 * reply is matched against two decoded status strings: the first makes the fragment refresh its
 * session, and the second builds a message model for the sent content and posts it to the handler.
 * A failure is reported to the error reporter. Each callback returns at once if the fragment is no
 * longer added.
 */
package app.chat.listener2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;

import app.api.ApiResponse;
import app.crypto.XorCodec;
import app.report.ErrorReporter;
import app.task2.ResultCallback;
import app.util.CryptoTables;
import chat.ui.SettingsFragment;

import java.util.Calendar;
import java.util.HashMap;

public class ConsultReplyCallback implements ResultCallback {
    /**
     * The fragment that started the request; it receives the session refresh and the sent flag.
     */
    public final SettingsFragment fragment;
    /**
     * Id given to the posted message; when it is empty, the second status case posts nothing.
     */
    public final String msgId;
    public final Handler handler;
    public final ConsultingContent consultingContent;

    public ConsultReplyCallback(SettingsFragment fragment, String msgId, ConsultingContent consultingContent, Handler handler) {
        this.fragment = fragment;
        this.msgId = msgId;
        this.consultingContent = consultingContent;
        this.handler = handler;
    }

    @Override
    public void onError(Exception exception, String message) {
        // A result can arrive after the fragment has been removed, so nothing is done then.
        if (!this.fragment.isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The exception text and the message are joined into one value and stored under a single
        // decoded key.
        String details = exception.toString() + message;
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        params.put(codec.decode(encoded, new byte[]{}), details);
        ErrorReporter.report(params, codec.decode(new byte[]{}, new byte[]{}));
        codec.decode(new byte[]{}, new byte[]{});
        exception.toString();
    }

    @Override
    public void onSuccess(Object result) {
        ApiResponse response = (ApiResponse) result;
        // Results that arrive for a removed fragment are dropped.
        if (this.fragment.isAdded()) {
            byte[] encoded = {1};
            XorCodec codec = CryptoTables.codec;
            // The first status that matches wins, so a value equal to both decoded strings only
            // refreshes the session.
            if (codec.decode(encoded, new byte[]{}).equals(response.value)) {
                SettingsFragment chatFragment = this.fragment;
                chatFragment.refreshSession(chatFragment.sessionInfo, 1);
            } else if (codec.decode(new byte[]{}, new byte[]{}).equals(response.value) && !TextUtils.isEmpty(this.msgId)) {
                this.fragment.messageSent = true;
                ZhiChiMessageBase base = new ZhiChiMessageBase();
                base.setId(this.msgId);
                base.setConsultingContent(this.consultingContent);
                base.setSenderType(codec.decode(new byte[]{}, new byte[]{}));
                base.setSendSuccessState(1);
                ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
                answer.setMsgType(codec.decode(new byte[]{}, new byte[]{}));
                base.setAnswer(answer);
                // The timestamp is the current time in milliseconds since the epoch, as a decimal
                // string.
                base.setT("" + Calendar.getInstance().getTime().getTime());
                Message message = this.handler.obtainMessage();
                // The handler tells this message apart from others by its what code, 601.
                message.what = 601;
                message.obj = base;
                this.handler.sendMessage(message);
            }
        }

    }
}
