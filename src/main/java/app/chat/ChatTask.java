package app.chat;

import android.os.Handler;
import android.os.Looper;

import app.camera2.DispatchTask2;
import app.chat2.ChatPresenter;

/**
 * Reloads a chat from any thread: running it posts the reload (DispatchTask2 case 5) to the main
 * thread.
 */
public class ChatTask implements Runnable {
    public final ChatPresenter owner;

    public ChatTask(ChatPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new DispatchTask2(this, 5));
    }
}
