/*
 * Stand-in for the base view of the pull-to-refresh library that no registry serves, under the
 * name that most of the app's code imports: the base view of stubs/ce/BVS.java, whose pulls from
 * the start and from the end reach a LoadCallback as onRefresh and onLoadMore.
 */
package app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ce.BVS;

public abstract class PullRefreshLayout<T extends View> extends BVS<T> {

    public interface LoadCallback<V extends View> {
        void onRefresh(PullRefreshLayout<V> layout);

        void onLoadMore(PullRefreshLayout<V> layout);
    }

    public interface OnRefreshListener<V extends View> extends LoadCallback<V> {
    }

    public interface LoadMoreCallback<V extends View> {
        void onLoadMore(PullRefreshLayout<V> layout);
    }

    public interface OnPullListener {
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final LoadCallback<T> callback) {
        setOnRefreshListener(new f_2() {
            @Override
            public void l5(BVS refreshView) {
                callback.onRefresh(PullRefreshLayout.this);
            }

            @Override
            public void x1(BVS refreshView) {
                callback.onLoadMore(PullRefreshLayout.this);
            }
        });
    }

    public void onRefreshComplete() {
        m();
    }
}
