/*
 * Shows a tip about call charges and, on confirmation, starts loading a target user's info for a
 * call. Each time initView runs, it clears the shared PendingCallState and cancels the timer task
 * whose index is held in ValleVioManager.defaultIndex. It then reports an exposure event and wires
 * the two buttons. The caller must set the public targetUserId and amount fields before the
 * confirm click. Confirm builds a ChatCallUserInfo and passes it to InfoLoader through a
 * CallCallbackConsumer only when both fields are usable.
 */
package app.chatcall.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import codec.StringDecoder;
import chat.call.CallCallbackConsumer;
import chat.call.CallInviteHelper;
import app.dialog6.InfoLoader;
import report.EventReport;
import state.PendingCallState;
import strings.Decoders;
import app.util.TimerTasks;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.room.money.ValleVioManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CallFeeTipDialog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView cancelView, confirmView;
    /**
     * Price carried into the call. It must be above 0 for confirm to do more than report and
     * dismiss.
     */
    public int amount;
    /**
     * Stays null unless the caller assigns it, because the constructor does not set it.
     */
    public String targetUserId;

    public CallFeeTipDialog(Context c) {
        super(c);
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        final Dialog2.BaseBuilder b = new Dialog2.BaseBuilder<>(context);
        // In-place XOR where byte i uses key[i % key.length], decoded as UTF-8 for the dialog id.
        byte[] bytes = {};
        byte[] key = {12, 96};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // XOR with the repeating key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.id = new String(bytes, charset);
        b.setLayoutRes(R.layout.jz);
        b.gravity = Gravity.CENTER;
        return b.build();
    }

    @Override
    public void initView() {
        // Resets the pending-call flag, user id and amount every time the dialog is shown.
        PendingCallState.active = false;
        PendingCallState.userId = "";
        PendingCallState.amount = 0;
        // -1 means no task is scheduled. After cancelling, the index is set back to -1 so a later
        // showing does not cancel the same id again.
        int taskId = ValleVioManager.defaultIndex;
        if (taskId != -1) {
            TimerTasks.cancelTask(taskId);
            ValleVioManager.defaultIndex = -1;
        }
        byte[] bytes = {};
        StringDecoder decoder = Decoders.decoder;
        // Exposure report, with the name and three key/value pairs decoded from byte arrays and
        // sent once per showing.
        EventReport eventReport = EventReport.create(decoder.decode(bytes, new byte[]{}));
        eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        eventReport.send();
        // Buttons are wired only after the state reset and report above have run.
        cancelView = (LMTextView) findView(R.id.kef);
        confirmView = (LMTextView) findView(R.id.kfr);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kef) {
            // Cancel closes the dialog first and then reports.
            dismiss();
            byte[] bytes = {};
            StringDecoder decoder = Decoders.decoder;
            EventReport eventReport = EventReport.create(decoder.decode(bytes, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{},
                    new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.send();
        } else if (id == R.id.kfr) {
            byte[] bytes = {};
            StringDecoder decoder = Decoders.decoder;
            EventReport eventReport = EventReport.create(decoder.decode(bytes, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{},
                    new byte[]{}));
            eventReport.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            eventReport.send();
            // For example, amount 0 or a null targetUserId skips the lookup, so confirm then only
            // reports and dismisses.
            if (targetUserId != null && amount > 0) {
                ChatCallUserInfo userInfo = new ChatCallUserInfo();
                userInfo.userId = targetUserId;
                userInfo.price = amount;
                // Marks the target user as not the caller in the info passed on.
                userInfo.isCaller = false;
                Context context = this.mContext;
                int status = CallInviteHelper.DEFAULT_TYPE;
                // Looks up the target by id and passes the prepared userInfo and this dialog's
                // context to the consumer. The dialog is dismissed right after this call returns.
                InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(targetUserId, new CallCallbackConsumer(null, userInfo, context, 0));
            }
            dismiss();
        }
        // Runs for every click, including ids that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
