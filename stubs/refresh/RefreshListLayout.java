/*
 * Stand-in for the pull-to-refresh library's recycler view, which no registry serves: a
 * RecyclerView inside the library's base layout (PullRefreshLayout), whose pulls from the start
 * and from the end reach the refresh listener.
 */
package refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.PullRefreshLayout;

public class RefreshListLayout extends PullRefreshLayout<RecyclerView> {

    public RefreshListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(View.NO_ID);
        return recyclerView;
    }

    public void finishRefresh() {
        onRefreshComplete();
    }
}
