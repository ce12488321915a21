package app.nortalio.request;

import app.media2.ResultCallback;

import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter;

/**
 * The answer to the ranked PK request that the PK view's match buttons send: once the server has
 * taken it, the presenter opens the rank list page over the room on the main thread.
 */
public class RequestCallback implements ResultCallback {

    public final UpNortaLioPresenter presenter;

    public RequestCallback(UpNortaLioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final int code, Object data) {
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    presenter.showRankList();
                }
            }
        });
    }
}
