/*
 * Pull-to-refresh container whose refreshable child is a RecyclerView, created with the same
 * context and layout attributes as the container.
 */
package app.guild.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.PullRefreshLayout;

public class PullRefreshRecyclerLayout extends PullRefreshLayout {
    public PullRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }
}
