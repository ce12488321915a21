package app.audience;

import presenter.AudienceListPresenter;

/** Tells the presenter's view that a page of the audience list failed to load. */
public class ListFailedTask implements Runnable {
    public final AudienceListPresenter presenter;

    public ListFailedTask(AudienceListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.view != null) {
            presenter.view.onDismiss();
        }
    }
}
