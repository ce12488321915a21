package app.chat2;

import com.beldetia.letter.data.DataController;

import java.util.List;

public class UnreadRefreshTask implements Runnable {
    public final UnreadInfoCallback callback;
    public final List unread;

    public UnreadRefreshTask(UnreadInfoCallback callback, List list) {
        this.callback = callback;
        this.unread = list;
    }

    @Override
    public void run() {
        List list = unread;
        if (list == null || list.size() <= 0) return;
        DataController.i().l(callback.presenter.currentUser.rank, callback.list, null);
    }
}
