/*
 * Stand-in for the pull-to-refresh library's grid view, which no registry serves: a GridView
 * inside the library's base layout (PullRefreshLayout), with the grid's own adapter and click
 * listener passed through.
 */
package app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridRefresher extends PullRefreshLayout<GridView> {

    public GridRefresher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(View.NO_ID);
        return gridView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
