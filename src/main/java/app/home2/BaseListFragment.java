/*
 * Abstract base for list screens built on BaseFra. The first onCreateView inflates the subclass
 * layout, attaches a RefreshListener to the swipe-refresh view, and installs the subclass layout
 * manager and adapter on the RecyclerView. It then calls initViews. Later calls reuse the existing
 * contentView, but onDataReady still runs on every call.
 */
package app.home2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.listeners2.RefreshListener;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

public abstract class BaseListFragment extends BaseFra {
    public RecyclerView recyclerView;

    public abstract void initViews();
    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter();
    public abstract RecyclerView.LayoutManager createLayoutManager();
    public abstract void onDataReady();
    public abstract void refreshData();
    @LayoutRes
    public abstract int getLayoutRes();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // When contentView is already set, inflation and wiring are skipped, and the existing tree
        // is returned as it is.
        if (contentView == null) {
            contentView = layoutInflater.inflate(getLayoutRes(), container, false);
            // The layout from getLayoutRes must contain R.id.jjp and R.id.ifv; a missing view
            // makes findViewById return null and the next call throw.
            SwipeRefreshLayout refreshLayout = contentView.findViewById(R.id.jjp);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
            recyclerView = contentView.findViewById(R.id.ifv);
            // initViews runs last, so subclasses see a recyclerView that already has its layout
            // manager and adapter.
            recyclerView.setLayoutManager(createLayoutManager());
            recyclerView.setAdapter(createAdapter());
            initViews();
        }
        // Outside the check, so it fires each time a view is requested, including when the cached
        // view is reused.
        onDataReady();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
