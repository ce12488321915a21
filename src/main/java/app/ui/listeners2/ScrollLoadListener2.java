/*
 * Drives paging for the audio list. Auto-load is turned on only while the list is idle. A scroll
 * event triggers a page request only when the list is at its bottom, no load is flagged as
 * running, and more data is flagged as available. The request first resets the adapter's tab
 * position and refreshes the adapter. It then calls requestPage with false, the page number the
 * shared home page data manager holds under a decoded key, and 30.
 */
package app.ui.listeners2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.AudioListFragment;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;

public class ScrollLoadListener2 extends RecyclerView.OnScrollListener {
    public final AudioListFragment host;

    public ScrollLoadListener2(AudioListFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);

        // Any state other than idle, such as dragging or settling, turns auto-load off.
        if (i == RecyclerView.SCROLL_STATE_IDLE) {
            host.setAutoLoad(true);
        } else host.setAutoLoad(false);

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // onScrolled fires many times during one gesture; these flags skip the request while a
        // load is flagged or no more data is flagged.
        if (!host.loading && host.hasMore) {
            if (ApiClient.isScrolledToBottom(host.recyclerView)) {
                host.adapter.tabPosition = 0;
                host.adapter.notifyDataSetChanged();
                HomePageDataMgr manager = HomePageDataMgr.Holder.instance;
                // XOR-decodes the obfuscated key passed to readCount
                byte[] encoded = {};
                byte[] encodedKey = {-93, 23};
                // The key index alternates 0, 1, 0 over the three positions.
                for (int i = 0, k = 0; i < 3; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= encodedKey[k];
                }
                host.requestPage(
                        false,
                        manager.getPage(
                                new String(
                                        encoded,
                                        StandardCharsets.UTF_8
                                )
                        ),
                        30
                );
            }
        }
    }
}
