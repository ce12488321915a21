/*
 * Handles the result of sending a message by first updating the fragment's send state and then
 * branching on the returned ustatus. Status 0 turns the reply into a robot message, adds it
 * straight to the adapter and switches the fragment's mode with 4. Status 1 removes a stored
 * preference, releases the executor client, starts the ChatSession service and sets clientMode to
 * 302. Any other status marks the robot as replied and posts the message to the handler as what
 * 602. Both callbacks return early once the fragment is no longer added.
 */
package app.chat.listener2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sobot.chat.api.model.ZhiChiMessageBase;

import app.params.ViewHelper;

import app.task2.ResultCallback;

import chat.ui.SettingsFragment;

import app.sobot.core.ExecutorSupplier;

import service.ChatSession;

import util.PreferenceHelper;

import java.nio.charset.StandardCharsets;

public class SendResultCallback implements ResultCallback {
    public final SettingsFragment fragment;
    public final String partnerId;
    public final Handler handler;

    public SendResultCallback(SettingsFragment fragment, String partnerId, Handler handler) {
        this.fragment = fragment;
        this.partnerId = partnerId;
        this.handler = handler;
    }

    @Override
    public void onError(Exception e, String msg) {
        if (!fragment.isAdded()) return;
        // The failure path passes 0 as the fourth argument where a successful send passes 1; the
        // trailing 1 is the same in every call.
        fragment.updateSendState(partnerId, null, handler, 0, 1);
    }

    @Override
    public void onSuccess(Object result) {
        ZhiChiMessageBase base = (ZhiChiMessageBase) result;
        if (!fragment.isAdded()) return;
        fragment.updateSendState(partnerId, null, handler, 1, 1);
        // One id is generated up front and shared by the status 0 branch and the fallback branch;
        // the status 1 branch never uses it.
        String newMsgId = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");
        if (base.getUstatus() == 0) {
            base.setId(newMsgId);
            base.setSenderName(fragment.initModel.getRobotName());
            base.setSender(fragment.initModel.getRobotName());
            base.setSenderFace(fragment.initModel.getRobotLogo());
            byte[] bs = {12};
            byte[] key = {61, 16};
            for (int i = 0; i < bs.length; i++) {
                // Each byte is XOR-ed with key[i % key.length]; with a single byte only key[0] is
                // applied, and the result becomes the sender type.
                bs[i] ^= key[i % key.length];
            }
            base.setSenderType(new String(bs, StandardCharsets.UTF_8));
            if (fragment.messageAdapter != null) {
                fragment.messageAdapter.addMessage(base);
                fragment.messageAdapter.notifyDataSetChanged();
            }
            fragment.updateMode(fragment.initModel, 4);
        } else if (base.getUstatus() == 1) {
            fragment.updateSendState(partnerId, null, handler, 0, 1);
            byte[] bs = {127, 117, 14, 39, 53, 106, 124, 87, 53, 43, 32, 117, 127, 120, 63, 40, 16, 121, 124, 79,
                    27, 40, 33, 86, 124, 83, 32, 42, 3, 103, 126, 117, 32, 42, 21, 94, 124, 121, 18, 41, 27, 96,
                    124, 68, 60, 41, 18, 101, -74, 39, 37, 81, 124, 65, 63, 38, 26, 85, 115, 78, 9, 32, 38, 67, 126,
                    112, 52, 41, 14, 118, 127, 114, 9, 42, 19, 66, 124, 103, 59, 42, 38, 64, 126, 119, 32, 43, 32,
                    117, 127, 120, 63, 41, 50, 110, 127, 115, 21};
            byte[] key = {-102, -49};
            for (int i = 0; i < bs.length; i++) {
                bs[i] ^= key[i % key.length];
            }
            new String(bs, StandardCharsets.UTF_8);
            Context appContext = fragment.getHostContext();
            String triChatId = fragment.information.getPartnerid();
            if (appContext != null) {
                // The preference, the client and the service are all reached through the
                // application context instead of the fragment's host context.
                Context context = appContext.getApplicationContext();
                PreferenceHelper.remove(context, "sobot_wayhttp_chat");
                ExecutorSupplier.getInstance(context).getClient().release();
                Intent intent = new Intent(context, ChatSession.class);
                intent.putExtra("sobot_current_im_partnerid", triChatId);
                try {
                    // Any Throwable from startService is caught, so a refused service start does
                    // not escape onSuccess and clientMode below is still set.
                    context.startService(intent);
                } catch (Throwable th) {
                }
            }
            // A clientMode of 302 is what lets StatusPollTask begin querying message status on its
            // next run while the customer is online.
            fragment.clientMode = 302;
        } else {
            fragment.robotReplied = true;
            base.setId(newMsgId);
            base.setSenderName(fragment.initModel.getRobotName());
            base.setSender(fragment.initModel.getRobotName());
            base.setSenderFace(fragment.initModel.getRobotLogo());
            byte[] bs = {17};
            byte[] key = {32, 50};
            for (int i = 0; i < bs.length; i++) {
                bs[i] ^= key[i % key.length];
            }
            base.setSenderType(new String(bs, StandardCharsets.UTF_8));
            // This message is not added to the adapter here; displaying it is left to whatever
            // handles what 602 on this handler.
            Message msg = handler.obtainMessage();
            msg.what = 602;
            msg.obj = base;
            handler.sendMessage(msg);
        }
    }
}
