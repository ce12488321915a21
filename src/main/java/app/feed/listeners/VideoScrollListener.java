/*
 * Uses the RecyclerView scroll state to drive paging and delayed callbacks for the video list
 * activity. Each state change is stored on the activity. Coming to rest at the last item may load
 * more videos, using a page number read from the shared home-page data manager. Every state change
 * posts the activity's delayed callback with a flag for idle or not.
 */
package app.feed.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ui.VideoListActivity;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.global.adapter.VideoGlobalAdapter;

import java.nio.charset.StandardCharsets;

public class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final VideoListActivity activity;

    public VideoScrollListener(VideoListActivity activity) {
        this.activity = activity;
    }

    // XOR-decodes data in place with a repeating key
    private static String decodeXor(byte[] data, byte[] key) {
        // Each call site builds new literal arrays, so the in-place change never carries over
        // between calls. k resets to 0 at the key's end, so the key repeats over longer data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // listPosition is given the raw scroll state, not a list position.
        activity.listPosition = newState;
        // State 0 is RecyclerView's idle state; dragging and settling fall through to the false
        // callback below.
        if (newState == 0) {
            // The layout manager must be a LinearLayoutManager or the cast throws. The load runs
            // only at the last item and while endReached is false. With 30 items, last visible
            // position 29 qualifies.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && !activity.endReached) {
                VideoGlobalAdapter adapter = activity.adapter;
                // The view mode is reset and the list redrawn before the next load is started.
                adapter.viewMode = 0;
                adapter.notifyDataSetChanged();
                HomePageDataMgr dataMgr = HomePageDataMgr.SingletonHolder.INSTANCE;
                // Despite its name, typeStr is the int page value the data manager returns for the
                // decoded key. It goes to loadVideos together with the constant 30.
                int typeStr = dataMgr.getPage(decodeXor(new byte[]{-1, -105}, new byte[]{-50, -95}));
                activity.loadVideos(false, typeStr, 30);
            }
            activity.postDelayedCallback(true);
            return;
        }
        activity.postDelayedCallback(false);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
