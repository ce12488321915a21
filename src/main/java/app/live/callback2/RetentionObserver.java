package app.live.callback2;

import androidx.lifecycle.Observer;

import com.galvatix.video.chat.presenter.retention.ILiveRetentionPresenter;

import app.livechat.ChatFragment;

/**
 * LiveData observer that ignores the emitted value and, on every change, asks the host's retention
 * presenter to mark a stay intent if a presenter exists.
 */
public class RetentionObserver implements Observer {
    public final ChatFragment host;

    public RetentionObserver(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onChanged(Object o) {
        ILiveRetentionPresenter presenter = host.retentionPresenter;
        if (presenter != null) {
            presenter.markStayIntent();
        }
    }
}
