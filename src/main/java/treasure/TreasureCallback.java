package treasure;

import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;

public final class TreasureCallback implements Runnable {
    public final Object target;
    public final int type;

    public TreasureCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 1:
                // the box request is done: redraw the pendant and its dialogs
                TreasurePendantPresenter presenter = (TreasurePendantPresenter) target;
                presenter.updatePendantView();
                presenter.refreshDialogs();
                break;
            default:
                break;
        }
    }
}
