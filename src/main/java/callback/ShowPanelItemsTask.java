package callback;

import app.livechat.LiveRoomFragment3;

import java.util.List;

/** Shows again the panel items whose switches were turned on, each as the panel's listener now says. */
public class ShowPanelItemsTask implements Runnable {
    public final LiveRoomFragment3 fragment;
    public final List<Integer> indexes;

    public ShowPanelItemsTask(LiveRoomFragment3 fragment, List<Integer> indexes) {
        this.fragment = fragment;
        this.indexes = indexes;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive() || fragment.bonusListView == null) {
            return;
        }
        for (Integer index : indexes) {
            fragment.bonusListView.refreshVisibility(index);
        }
    }
}
