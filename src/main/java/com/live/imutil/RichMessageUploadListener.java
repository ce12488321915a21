/*
 * Handles an upload's outcome the same way as MessageUploadListener, but carries a fifth extra
 * string into the follow-up send. Failures build one log line from the two codes and two messages
 * and then report an error for the stored message. Progress is turned into a 0–100 value for the
 * callback. Success either hands the file link back in a fresh Message or forwards the link, its
 * expiry and all five extras to IMClientManager.sendMessageInternal.
 */
package com.live.imutil;

import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploadTokenModel;
import com.im.imlogic.uploader.IMUploaderContext;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import app.log.LogUtils;
import app.text.TextBuilder;
import app.util.DeviceChecks;
import app.chat.util.ChatUtils;

public class RichMessageUploadListener implements IMUploadListener {
    public final IMClientManager manager;
    public final Conversation.ConversationType conversationType;
    public final IMManager.Callback callback;
    public final String targetId;
    public final MessageContent content;
    public final Message message;
    public final String extra1;
    public final String extra2;
    public final String extra3;
    public final String extra4;
    public final String extra5;

    public RichMessageUploadListener(IMClientManager manager, IMManager.Callback callback, Conversation.ConversationType conversationType, String targetId, MessageContent content,String extra1, String extra2, String extra3, String extra4, String extra5, Message message) {
        this.manager = manager;
        this.conversationType = conversationType;
        this.callback = callback;
        this.targetId = targetId;
        this.content = content;
        this.message = message;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.extra5 = extra5;
    }

    /**
     * Appends the retained ISP code, the error code, the retained message and the error message to
     * one buffer before logging it. The error notification then goes to the same callback, along
     * with the original message.
     */
    @Override
    public void onIMUploadFailed(IMUploaderContext imUploaderContext, int retainISP, String retainMsg, int errorCode, String errorMsg) {

        StringBuilder error = new StringBuilder();
        TextBuilder.appendXorInt(ChatUtils.decoderB, new byte[]{}, new byte[]{}, error, retainISP);
        TextBuilder.appendXorInt(ChatUtils.decoderB, new byte[]{}, new byte[]{}, error, errorCode);

        TextBuilder.appendXorText(ChatUtils.decoderB, new byte[]{}, new byte[]{}, error, retainMsg);
        TextBuilder.appendXorText(ChatUtils.decoderB, new byte[]{}, new byte[]{}, error, errorMsg);

        LogUtils.d(ChatUtils.decoderB, new byte[]{100}, new byte[]{}, error, true);
        IMManager.Callback e2 = callback;
        IMClientManager.SendCallback.notifyError(e2, message);

    }

    @Override
    public void onIMUploadProgress(IMUploaderContext imUploaderContext) {
        long progress = 0;
        // The guard skips the division when the file size is zero or negative, so progress stays
        // 0. Otherwise the float ratio times 100 is truncated: 999 of 1000 bytes reports 99, not
        // 100.
        if(imUploaderContext.mFileSize > 0)
            progress = (long)((((float)imUploaderContext.mCompleted) / imUploaderContext.mFileSize)*100.0);
        callback.onProgress((int)progress);


    }

    @Override
    public void onIMUploadSuccessed(IMUploaderContext imUploaderContext) {
        IMUploadTokenModel model = imUploaderContext.mUploadModel;
        IMUploadTokenModel.IMUploadTokenDataModel dm = model.data;
        String fdl = dm.fdl;
        String fdl_expire = dm.fdl_expire;
        // The private-conversation branch ends the flow with a Message carrying only the link in
        // its extra. Nothing is sent through the manager in that branch.
        if(conversationType == Conversation.ConversationType.PRIVATE && !DeviceChecks.isFlagN()) {
            Message m = new Message();
            m.setExtra(fdl);
            callback.onSuccess(m);
        }else {
            // Unlike the plain listener, extra5 fills the slot after the expiry. This is the only
            // data path where the fifth string reaches the send.
            manager.sendMessageInternal(conversationType, targetId, content, extra1, extra2, extra3, extra4, fdl, fdl_expire, extra5, callback);
        }

    }
}
