/*
 * Applies each observed workspace page result to the workspace fragment. It clears the loading and
 * refreshing states, then either shows the empty header for an empty first page or hands the items
 * to the adapter and reveals the list. A successful response also stores its message as the view
 * model's call id and passes its success flag to the fragment. Each non-null item can send up to
 * four metrics reports: for nested items, locked, enabled and loaded.
 */
package app.call.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import app.chat.util.ChatUtils;
import app.guard.ResultInfo;
import app.stream.MetricsReporter;
import com.misatec.fragment.ChatCallWorkSpaceFragment;
import data.model.ContentPage;
import data.model.DataResponse;

import java.util.List;

public class WorkSpaceDataObserver implements Observer {
    // Uses fragment directly to keep implementation light
    public final ChatCallWorkSpaceFragment fragment;

    public WorkSpaceDataObserver(ChatCallWorkSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        ResultInfo wrapper = (ResultInfo) o;
        // Loading is cleared before the guard below, so it resets even when the adapter is gone or
        // the activity is no longer alive.
        ChatCallWorkSpaceFragment.setLoading(fragment, false);
        // Without an adapter or a live activity, the refresh indicator and views are left
        // untouched.
        if (ChatCallWorkSpaceFragment.getWorkSpaceAdapter(fragment) == null || !fragment.isActivityAlive()) {
            return;
        }
        ChatCallWorkSpaceFragment.getRefreshLayout(fragment).setRefreshing(false);
        // dataList stays null unless the code is 1 and the payload is a DataResponse.
        List<ContentPage> dataList = null;
        if (wrapper.code == 1 && wrapper.payload instanceof DataResponse) {
            DataResponse response = (DataResponse) wrapper.payload;
			ChatCallWorkSpaceFragment.getViewModel(fragment).setCallId(response.getMessage());
            dataList = response.getItems();
			ChatCallWorkSpaceFragment.passFlag(fragment, response.isSuccess());
        }
        // Only page 1 can switch to the header layout; on later pages the result always goes to
        // the adapter.
        if (ChatCallWorkSpaceFragment.getPage(fragment) == 1 && (dataList == null || dataList.isEmpty())) {
            ChatCallWorkSpaceFragment.getRecyclerView(fragment).setVisibility(View.GONE);
            ChatCallWorkSpaceFragment.getHeaderLayout(fragment).setVisibility(View.VISIBLE);
        } else {
            // replaceItems receives true only for page 1; for example, page 3 passes false.
            ChatCallWorkSpaceFragment.getWorkSpaceAdapter(fragment).replaceItems(dataList, ChatCallWorkSpaceFragment.getPage(fragment) == 1);
            // Items are visited in list order, and null items are skipped.
            for (int index = 0; index < dataList.size(); index++) {
                ContentPage current = dataList.get(index);
                if (current != null) {
                    // Each block builds a reporter from a decoded name, adds four decoded
                    // parameter pairs and sends it; the blocks differ only in their condition.
                    if (!current.getItems().isEmpty()) {
                        MetricsReporter logger = MetricsReporter.newSendOnly(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.report();
                    }
                    // These are independent ifs, not else-if, so one item can send several
                    // reports.
                    if (current.isLocked()) {
                        MetricsReporter logger = MetricsReporter.newSendOnly(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.report();
                    }
                    if (current.isEnabled()) {
                        MetricsReporter logger = MetricsReporter.newSendOnly(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.report();
                    }
                    if (current.isLoaded()) {
                        MetricsReporter logger = MetricsReporter.newSendOnly(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.addParam(ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyC(new byte[]{}, new byte[]{}));
                        logger.report();
                    }
                }
            }
            // Visibility is written only when it differs from the target state.
            if (ChatCallWorkSpaceFragment.getRecyclerView(fragment).getVisibility() != View.VISIBLE) {
                ChatCallWorkSpaceFragment.getRecyclerView(fragment).setVisibility(View.VISIBLE);
            }
            if (ChatCallWorkSpaceFragment.getHeaderLayout(fragment).getVisibility() != View.GONE) {
                ChatCallWorkSpaceFragment.getHeaderLayout(fragment).setVisibility(View.GONE);
            }
        }
    }
}
