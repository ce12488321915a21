/*
 * A Runnable that resumes the presenter's styleChangeQueue when one exists; if the queue is null,
 * it does nothing.
 */
package app.aichat.speech;

import com.galvatix.video.chat.presenter.aichat.AIStyleChangePresenter;

import app.chat.join.PostingQueue;

public class PresenterStopTask implements Runnable {
    public final AIStyleChangePresenter presenter;
    public PresenterStopTask(AIStyleChangePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PostingQueue queue = presenter.postingQueue;
        if (queue != null) {
            queue.resume();
        }
    }
}
