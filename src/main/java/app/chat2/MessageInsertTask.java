/*
 * A Runnable that puts one chat message at the head of the presenter's list when its type is
 * displayable. It then updates the presenter's counters and refreshes any attached view.
 */
package app.chat2;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;
import app.ui13.ChatMessage;

public class MessageInsertTask implements Runnable {
    public final LetterChatPresenter presenter;
    public final ChatMessage message;

    public MessageInsertTask(LetterChatPresenter presenter, ChatMessage message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void run() {
        if (LetterChatPresenter.isDisplayableType(message.type)) {
            try {
                // Index 0 puts the newest message first. An index exception here is logged with a
                // stack trace, and the task carries on.
                presenter.messages.add(0, message);
            } catch (ArrayIndexOutOfBoundsException e) {
                FileLogger.logEvent(
                        new String(new byte[]{}, StandardCharsets.UTF_8),
                        Log.getStackTraceString(new Throwable())
                );
            }
        }
        // The count rises even when the message was skipped as not displayable, and followCount is
        // set to 1 on every run.
        presenter.loadedCount++;
        presenter.currentUser.followCount = 1;
        ChatView view = presenter.viewRef.get();
        if (view != null) {
            view.scrollToBottom();
            view.refreshMessages();
        }
    }
}
