/*
 * Delivers one load result to the search fragment on the handler's thread and marks that load done
 * in the shared CallbackState. Once both loads are marked, it posts a stop-refresh task to the
 * fragment's main handler. FirstCallback creates it with task type 0 and SecondCallback with type
 * 1. A payload of the wrong type reaches the fragment as null and ends that run before the
 * completion check.
 */
package app.callback2;

import android.os.Handler;

import com.beldetia.search.fragment.SearchDataFragmentV2;

import java.nio.charset.StandardCharsets;

import app.request9.NearbyRequest;
import app.request9.ItemListRequest;

import app.search.SearchDataStopRefreshRunnable;

public class CallbackTask implements Runnable {
    public final CallbackState holder;
    public final Object payload;
    /**
     * 0 selects the search data path and 1 selects the tags path. Any other value skips both paths
     * and goes straight to the completion check.
     */
    public final int taskType;

    public CallbackTask(CallbackState holder, int taskType, Object payload) {
        this.holder = holder;
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (taskType == 0) {
            // The flag is set before the payload type is checked, so a null or mistyped result
            // still counts this load as finished.
            holder.flags[0] = true;
            if (payload instanceof NearbyRequest.ResultList) {
                ((SearchDataFragmentV2) holder.fragment).onSearchDataLoaded((NearbyRequest.ResultList) payload);
            } else {
                ((SearchDataFragmentV2) holder.fragment).onSearchDataLoaded(null);
                // Returning here skips the completion check for this run. For example, if tags
                // arrive first and the search data then comes back null, the tags run sees only
                // flag 1 set and this run returns early, so neither run posts the stop-refresh
                // task.
                return;
            }
        } else if (taskType == 1) {
            holder.flags[1] = true;
            if (payload instanceof ItemListRequest.ItemList) {
                ((SearchDataFragmentV2) holder.fragment).onTagsLoaded((ItemListRequest.ItemList) payload);
            } else {
                ((SearchDataFragmentV2) holder.fragment).onTagsLoaded(null);
                return;
            }
        }
        
        // When both results are valid, only the run for whichever result arrives second finds both
        // flags set and goes on.
        if (holder.allDone()) {
            System.currentTimeMillis();
            // XOR-decodes a string with a repeating two-byte mask; the result is discarded
            byte[] encoded = {};
            byte[] mask = {-15, 28};
            int i = 0;
            int maskIndex = 0;
            while (i < 11) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                encoded[i] ^= mask[maskIndex];
                i++;
                maskIndex++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            // The stop-refresh runnable is posted to the fragment's own main handler rather than
            // run here. It is skipped when the fragment or that handler is null.
            if (holder.fragment != null) {
                holder.allDone();
                SearchDataFragmentV2 searchDataFragmentV2 = (SearchDataFragmentV2) holder.fragment;
                Handler handler = searchDataFragmentV2.mainHandler;
                if (handler != null) {
                    handler.post(new SearchDataStopRefreshRunnable(searchDataFragmentV2));
                }
            }
        }
    }
}
