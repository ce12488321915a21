package app.audience;

import app.gift2.ItemList;

import presenter.AudienceListPresenter;

/** Hands a loaded page of the audience list to the presenter's view on its handler. */
public class ListLoadedTask implements Runnable {
    public final AudienceListPresenter presenter;
    public final int loadType;
    public final ItemList result;

    public ListLoadedTask(AudienceListPresenter presenter, int loadType, ItemList result) {
        this.presenter = presenter;
        this.loadType = loadType;
        this.result = result;
    }

    @Override
    public void run() {
        if (presenter.view != null) {
            presenter.view.onDataLoaded(loadType, result);
        }
    }
}
