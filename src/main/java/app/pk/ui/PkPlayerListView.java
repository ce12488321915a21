package app.pk.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.payload.RendaBex;

import refresh.RefreshListLayout;

import java.util.List;

/** One page of the team PK result: a pull-to-refresh list of players. */
public class PkPlayerListView extends FrameLayout {

    /** Asked for the list again when it is pulled. */
    public interface RefreshCallback {
        void onRefresh();
    }

    public final RefreshListLayout refreshLayout;
    public final PkPlayerAdapter adapter = new PkPlayerAdapter();
    public RefreshCallback refreshCallback;

    public PkPlayerListView(Context context) {
        super(context);
        refreshLayout = new RefreshListLayout(context, null);
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.getRefreshableView().setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.getRefreshableView().setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new ListLoadListener(this));
        adapter.listener = new HolderListener(this);
    }

    public void setData(List<RendaBex.PkPlayer> players) {
        adapter.setData(players);
        refreshLayout.finishRefresh();
    }
}
