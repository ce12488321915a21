/*
 * Panel that shows a grid of items from the PageLoader owned by the EditorActivity host. onResume
 * makes this fragment the loader's listener, gives the loader this fragment's adapter, and then
 * either reuses loaded items or starts the first page. onDestroyView cancels the loader's request
 * in progress in three places: the HttpClient2 task table, the RequestRegistry pending calls and
 * the send thread's queue. The back button calls onFirstVisible, which closes the panel.
 */
package app.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.listeners.GridLoadCallback;
import app.listeners.ItemClickListener;
import app.audio3.PageLoader;
import app.connection.FileLogger;
import app.http2.HttpClient2;
import app.main.EditorActivity;
import app.net7.MessageSendThread;
import app.net7.RequestRegistry;
import app.refresh.GridRefresher;
import app.refresh.GridRefresher;
import app.refresh.PullRefreshLayout;
import app.ui10.ItemAdapter;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.common.http.HttpRequestQueue;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import okhttp3.Call;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RecordListFragment extends RecordDialogFragment implements View.OnClickListener, PageLoader.PageView {
    public View backButton;
    public GridRefresher listView;
    public View rootView;
    public PageLoader downloadTask;
    public ItemAdapter listAdapter;

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.acy) {
            onFirstVisible();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, as a fragment view requires.
        rootView = inflater.inflate(R.layout.aks, container, false);
        backButton = rootView.findViewById(R.id.acy);
        listView = rootView.findViewById(R.id.ajj);
        listView.setMode(PullRefreshLayout.Mode.BOTH);
        listAdapter = new ItemAdapter(getContext());
        listView.setAdapter(listAdapter);
        backButton.setOnClickListener(this);
        // Loading further pages is delegated to GridLoadCallback and item taps to
        // ItemClickListener.
        listView.setOnRefreshListener(new GridLoadCallback(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        // cancel all request
        if (downloadTask != null && downloadTask.loading) {
            HttpManager.getInstance();
            // This request id is used to find the request in each of the three places below.
            int requestId = downloadTask.request.requestId;
            byte[] bs = {15, 24, 2, 26, 9, 21, 76, 20, 31, 30, 37, 29, 76, 68, 76};
            byte[] key = {108, 121};
            for (int i = 0, j = 0; i < bs.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bs[i] ^= key[j];
            }
            // Logs the request id that is being cancelled.
            FileLogger.e("HttpManager", new StringBuilder().append(new String(bs, StandardCharsets.UTF_8)).append(requestId).toString());
            HttpClient2 client = HttpClient2.getInstance();
            // Holds the tasks table's lock while the task is looked up and flagged.
            synchronized (client.tasks) {
                HttpClient2.RequestTask task = client.tasks.get(requestId);
                if (task != null) {
                    HttpMsg msg = task.getMsg();
                    if (msg != null) {
                        msg.canceled = true;
                    }
                }
            }
            // Every pending call is cancelled, but only the message whose id matches is marked as
            // canceled.
            for (Map.Entry<Call, HttpMsg> entry : RequestRegistry.getInstance().pendingCalls.entrySet()) {
                entry.getKey().cancel();
                HttpMsg value = entry.getValue();
                if (requestId == value.requestId) {
                    value.canceled = true;
                }
            }
            MessageSendThread sendThread = RequestRegistry.sendThread;
            if (sendThread != null) {
                // Takes the queue's lock before removing entries with this request id.
                synchronized (sendThread.queue) {
                    ((HttpRequestQueue) sendThread.queue).cancel(requestId);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader belongs to the activity, so its items outlive this fragment's view.
        if (attachedActivity != null && attachedActivity instanceof EditorActivity) {
            downloadTask = ((EditorActivity) attachedActivity).pageLoader;
        } else {
            downloadTask = null;
        }
        // Requires an EditorActivity host, because downloadTask is used without a null check.
        downloadTask.listener = this;
        downloadTask.adapter = listAdapter;
        // With no items loaded, shows the loading view and calls loadPage(true); otherwise it
        // shows the cached items at once.
        if (downloadTask.items == null || downloadTask.items.size() == 0) {
            showLoading();
            downloadTask.loadPage(true);
        } else {
            listAdapter.setItems(downloadTask.items);
            listAdapter.notifyDataSetChanged();
        }
        ((EditorActivity) getActivity()).overlayContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStopped() {}
}
