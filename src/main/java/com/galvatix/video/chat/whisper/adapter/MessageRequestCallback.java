/*
 * Handles the server reply to a report request sent by ReportClickListener. On success it writes a
 * string into the message's extra data. It then posts a main-thread task that copies the new extra
 * onto the adapter's stored copy and rebinds the bubble width. Finally it sends the updated
 * message through DataController with argument 69.
 */
package com.galvatix.video.chat.whisper.adapter;

import android.text.TextUtils;

import com.beldetia.letter.data.DataController;
import com.beldetia.letter.message.rong.MessageJsonCodec;

import api.LoginRequest;

import app.async.MainHandler;

import callback.ResultCallback;

import app.ui13.ChatMessage;

public class MessageRequestCallback implements ResultCallback {

    public final WhisperChatAdapter adapter;
    public final ChatMessage message;
    public final WhisperChatAdapter.TextMessageViewHolder holder;

    public MessageRequestCallback(WhisperChatAdapter adapter, ChatMessage message, WhisperChatAdapter.TextMessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // Only result code 1 with a LoginInfo payload is handled; every other reply is dropped
        // with no feedback.
        if(resultCode == 1 && result instanceof LoginRequest.LoginInfo) {
            LoginRequest.LoginInfo info = (LoginRequest.LoginInfo) result;
            int code = info.code;
            // Both server codes 0 and 1004 are accepted. The reply text and the message content
            // must both be non-empty.
            if((code == 0 || code == 1004) && !TextUtils.isEmpty(info.message) && !TextUtils.isEmpty(this.message.content)) {
                ChatMessage message = this.message;
                // Code 0 stores the server's text, while 1004 stores the message's own content.
                // For example, a reply of code 1004 with text "x" for content "hi" stores "hi".
                message.extra = MessageJsonCodec.putStringField(message.extra, info.code == 0?info.message:message.content);
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        MessageRequestCallback callback = MessageRequestCallback.this;
                        WhisperChatAdapter adapter = callback.adapter;
                        ChatMessage message = callback.message;
                        WhisperChatAdapter.TextMessageViewHolder holder = callback.holder;
                        if (message != null) {
                            // indexOf matches by ChatMessage.equals. It returns -1 when the
                            // message has left the list while the request was running, and then
                            // nothing is updated.
                            int index = adapter.messages.indexOf(message);
                            int size = adapter.messages.size();
                            if (index < size && size > 0 && index > -1) {
                                // copy the new extra data onto the stored message and rebind it
                                ChatMessage stored = adapter.messages.get(index);
                                // The stored entry gets the new extra, so a later rebind from the
                                // list shows it too.
                                stored.extra = message.extra;
                                // bindBubbleWidth receives the row position kept as an Integer tag
                                // on the holder's item root.
                                if (holder instanceof WhisperChatAdapter.TextMessageViewHolder && holder != null && stored.equals(message)) {
                                    adapter.bindBubbleWidth(holder, message, (Integer) holder.itemRoot.getTag());
                                }
                            }
                        }
                    }
                });
                // This runs right after posting, so sending may start before the UI task has run.
                DataController.getInstance().sendMessage(this.message, 69);
            }
        }

    }
}
