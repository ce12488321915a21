package zalbero;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.fra.HomeTabBaseFragment;

public class AdapterRefreshTask implements Runnable {
    public final AbsRecyclerViewAdapter adapter;
    public final HomeTabBaseFragment fragment;

    public AdapterRefreshTask(HomeTabBaseFragment fragment, AbsRecyclerViewAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.onPositionChanged(0);
        this.adapter.notifyDataSetChanged();
    }
}
