/*
 * Shows a vertical, pull-to-refresh list of feed items, loaded page by page over HTTP in pages of
 * 20. Refresh, scroll and a post-layout runnable are handled by helper objects built with this
 * fragment. loadData allows one request at a time through the loading flag. The response is
 * handled on the main handler: it stops the spinner, fills the adapter, sets its status to END,
 * shows or hides the empty view, and advances page only after a non-empty success.
 */
package live.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.dialog.RefreshListener;
import app.ui.dialog.RefreshRunnable;
import app.ui.dialog.ScrollLoadListener;
import app.media2.ResultCallback;
import app.chat7.FeedItem;
import app.chat7.ResponseData;
import app.request20.ResultRequest;
import app.ui14.AppRouter;
import app.session.ImprovedSwipeLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.boost.adapter.BoostListAdapter;
import com.beldetia.live.boost.uplive.EmptyHolder;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BoostListFragment  extends BaseFra {

    public static final int DEFAULT_PAGE = 0;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public BoostListAdapter adapter;

    /**
     * Set while a request is in flight and cleared only inside the response runnable.
     */
    public boolean loading;

    /**
     * The page to request next. It starts at 0 and grows by one per non-empty success.
     */
    public int page;

    public View emptyView;

    static {
        byte[] encoded = {};
        byte[] key = {106, 36};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_boost_list, container, false);
        if (contentView != null) {
            refreshLayout = contentView.findViewById(R.id.refresh_layout);
            recyclerView = contentView.findViewById(R.id.recycler_view);
            emptyView = contentView.findViewById(R.id.empty_view);

            // Refresh is enabled explicitly only when the layout is the custom subclass.
            if (refreshLayout instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout)refreshLayout).setEnabled(true);
                ((ImprovedSwipeLayout)refreshLayout).setRefreshEnable(true);
            }
            refreshLayout.setOnRefreshListener(new RefreshListener(this));

            layoutManager = new LinearLayoutManager(attachedActivity, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new ScrollLoadListener(this));

            adapter = new BoostListAdapter(attachedActivity);
            // The adapter starts from the same call used for an empty first-page result.
            adapter.updateItems(true, null);
            recyclerView.setAdapter(adapter);

        }
        return contentView;
    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted rather than run directly, so it runs from the view's message queue after this
        // method returns.
        refreshLayout.post(new RefreshRunnable(this));
    }

    public static void updateEmptyView(BoostListFragment fr, boolean isFirstPage) {
        // A count of 0 or 1 is treated as empty. For example, a count of 1 shows the empty view on
        // the first page and hides it on later pages.
        final int count = fr.adapter.getItemCount();
        if (count > 1) {
            fr.emptyView.setVisibility(View.GONE);
        } else {
            fr.emptyView.setVisibility(isFirstPage ? View.VISIBLE : View.GONE);
        }
    }

    public final void loadData() {
        // Overlapping calls are dropped. If the activity is gone when the response arrives, the
        // runnable returns before clearing the flag.
        if (loading) {
            return;
        }

        loading = true;
        // The requested page is captured here, but the response code below reads the page field
        // again.
        final int pageNum = page;


        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object result) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        refreshLayout.setRefreshing(false);
                        loading = false;

                        // True only when the page field is 1 at response time.
                        boolean isFirstPage = page == DEFAULT_PAGE + 1;

                        // Only error code 1 with a ResponseData result counts as success. Any
                        // other result leaves the items in place.
                        if (errorCode == 1 && result instanceof ResponseData) {
                            List<FeedItem> list = ((ResponseData) result).items;
                            if (list == null || list.isEmpty()) {
                                adapter.updateItems(isFirstPage, null);
                                adapter.status = EmptyHolder.Status.END;
                                updateEmptyView(BoostListFragment.this, isFirstPage);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.updateItems(isFirstPage, list);
                                adapter.status = EmptyHolder.Status.END;
                                adapter.notifyDataSetChanged();

                                // Passes false because items were just added, which always hides
                                // the empty view.
                                updateEmptyView(BoostListFragment.this, false);
                                // Only a non-empty success advances the page, so empty or failed
                                // responses request the same page again.
                                page++;
                            }

                        } else {
                            updateEmptyView(BoostListFragment.this, isFirstPage);
                            adapter.status = EmptyHolder.Status.END;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };

        List<FeedItem> feedItems = AppRouter.items;
        // Requests 20 items for the captured page, with an empty string as the third argument.
        final ResultRequest request = new ResultRequest(pageNum,  20, "", callback);
        HttpManager.getInstance().send(request);
    }


}
