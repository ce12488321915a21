/*
 * A Runnable that hides the presenter's styleView by setting it to GONE, so the view also takes no
 * layout space.
 */
package app.aichat.speech;

import android.view.View;

import com.galvatix.video.chat.presenter.aichat.AIStyleChangePresenter;

public class HideViewTask implements Runnable {
    public final AIStyleChangePresenter presenter;
    public HideViewTask(AIStyleChangePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.styleView.setVisibility(View.GONE);
    }
}
