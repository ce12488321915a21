/*
 * Handles the conversation-state reply requested by NewcomerDialog.sendAward. On the dialog's
 * main-thread handler, a code of 1 looks up the session for the award's subtitle, saves its user
 * info, gives it sort order 1 and a fresh timestamp, sets the conversation mode, then refreshes
 * and redraws that entry.
 */
package com.beldetia.homepage.newcomer;

import com.beldetia.letter.data.DataController;

import app.chat3.SessionListManager;

import app.ads.query.ChatMessageManager;

import callback.ResultCallback;

import data.model2.QueueItem;

public class NewcomerDialogCallback implements ResultCallback
{
    public final NewcomerDialog dialog;

    public NewcomerDialogCallback (NewcomerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object result)
    {
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                // The result is cast before the code is checked, so it has to be a String or null
                // on every reply.
                String s = (String) result;
                if (code == 1)
                {
                    String tag = SessionListManager.TAG;
                    SessionListManager messageManager = SessionListManager.Holder.INSTANCE;
                    QueueItem queueItem = messageManager.sessionStore.findSession(1, dialog.data.subtitle);
                    // If no session exists for that id, nothing is saved or changed.
                    if (queueItem != null) {
                        DataController.getInstance().saveUserInfo(queueItem.userInfo);
                    }
                    if (queueItem != null) {
                        // Sort order and timestamp are updated before the refresh and notify calls
                        // so the redrawn entry reflects them.
                        queueItem.userInfo.sortOrder = 1;
                        long currentTimeMillis = System.currentTimeMillis();
                        queueItem.userInfo.updateStamp = currentTimeMillis;
                        //设置会话的类型
                        ChatMessageManager.getInstance().setConversationMode(dialog.data.subtitle, 1);
                        messageManager.refreshConversation(dialog.data.subtitle);

                        messageManager.notifyItemChanged(queueItem);
                    }
                }
            }
        });
    }
}
