/*
 * Handles one incoming message from the queue. It sets the user's messageFlag, logs the message,
 * and posts an Intent carrying the message, the integer 16 and a NewMessageCallback to the chat
 * intent handler's worker thread. When the message is not part of a batch, it also posts a
 * NotifyTask to the main thread with a one-element user list.
 */
package com.beldetia.letter.data;

import android.content.Intent;
import android.os.Handler;

import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.stream.ThreadedQueue;
import app.live.ui2.UiUtils;

import java.util.ArrayList;
import java.util.Objects;

public class NewMessageHandler implements ThreadedQueue.Consumer2 {
    public final DataController controller;

    public NewMessageHandler(DataController dataController) {
        this.controller = dataController;
    }

    @Override // app.stream.ThreadedQueue.Consumer2
    public void consume(Object obj) {
        PureMsg pureMsg = (PureMsg) obj;
        if (pureMsg != null) {
            // userInfo must be non-null; the flag is set before the intent is built, so the posted
            // message already carries it.
            pureMsg.userInfo.messageFlag = 1;
            // A batch needs more than one base message and more than one user info; for example, 3
            // messages with 1 user info counts as a single message.
            boolean isBatch = (pureMsg.baseMessages == null || pureMsg.baseMessages.size() <= 1 || pureMsg.userInfos == null || pureMsg.userInfos.size() <= 1) ? false : true;

            NewMessageCallback callback = new NewMessageCallback(this, null, isBatch, pureMsg.userInfos);
            Objects.requireNonNull(this.controller);
            FileLogger.logEvent(MessageLog.logTag, MessageLog.summarizeMsg(pureMsg) + ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
            Intent intent = new Intent();
            intent.putExtra(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), pureMsg);
            intent.putExtra(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), 16);
            intent.putExtra(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), callback);
            ChatIntentHandler chatIntentHandler = this.controller.intentHandler;
            Handler handler = chatIntentHandler.workerHandler;
            if (handler != null) {
                UiUtils.postLetterIntent(chatIntentHandler, intent, handler);
            }
            // Batches skip this immediate notification; their user list goes only to the callback.
            if (!isBatch) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(pureMsg.userInfo);
                MainHandler.post2(new NotifyTask(this, arrayList));
            }
        }
    }
}
