/*
 * Full-height panel on the right that lists live items for a fixed group, loaded page by page
 * through a HomePageRequester. loadData asks for a page and messageHandler receives the result,
 * setting adapter.currentIndex. LetterGroupScrollListener calls loadData at the list's end, and
 * the item listeners launch a room or report actions. The static openCount decides when onStop may
 * clear the group's shared data.
 */
package app.dialog22;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog9.SafeDialog;
import callbacks.ActionCallback;
import app.home2.HomePageLoader;
import app.home2.HomePageRequester;
import app.chat.listener2.ViewUtils;
import app.text.TextBuilder;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.letter.view.adapter.LetterGroupLiveAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LetterGroupDialog extends SafeDialog implements View.OnClickListener {

    /**
     * Shared by all instances: raised in the constructor and lowered in onStop. Shared group data
     * is cleared only when it drops to 0.
     */
    public static int openCount = 0;
    public RecyclerView recyclerView;
    /**
     * Group key used for paging, listener registration and room launch, turned into the string
     * "109" wherever a string key is needed.
     */
    public int groupId = 109;
    public Context context;
    public int sourceType;
    public String sourceId;
    public HomePageRequester dataSource;
    /**
     * Blocks overlapping loadData calls; messageHandler sets it back to false when a what == 1
     * result arrives.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    public LetterGroupLiveAdapter adapter;
    public ActionCallback callback;
    public int mode;
    /**
     * new Handler() binds to the Looper of the thread that builds the dialog. Results for what ==
     * 1 carry a LoadResult: status 1 sets currentIndex to 1 and any other status sets 2, and both
     * redraw the adapter.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LetterGroupDialog.this.loading = false;
                HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
                if (result.status == 1) {
                    LetterGroupDialog.this.adapter.currentIndex = 1;
                    LetterGroupDialog.this.adapter.notifyDataSetChanged();
                } else {
                    LetterGroupDialog.this.adapter.currentIndex = 2;
                    LetterGroupDialog.this.adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public LetterGroupDialog(Context ctx, int mode, ActionCallback cb) {
        super(ctx, R.style.ald);
        context = ctx;
        callback = cb;
        this.mode = mode;
        openCount++;
    }

    /**
     * Requires dataSource, which is created in onCreate. With reset, the group's page in the
     * shared HomePageDataMgr is set to 1 before the page index is read.
     */
    public final void loadData(boolean reset) {
        if (loading) return;
        // Set before the request goes out, so a second call before the handler answers returns at
        // once.
        loading = true;
        if (reset) {
            HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
            mgr.setPage(groupId + "", 1);
        }
        HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
        int page = ViewUtils.lookupPage(new StringBuilder(), groupId, "", mgr);
        // Mode 2 uses requestFollowingTab and every other mode uses requestCategoryTab. Both ask for 10 items
        // under the key "109".
        int flag = mode == 2 ? 1 : 0;
        if (flag != 0) {
            dataSource.requestFollowingTab(messageHandler, reset, sourceId, page, 10,
                    TextBuilder.appendIntAndString(new StringBuilder(), groupId, ""), 1);
        } else {
            dataSource.requestCategoryTab(messageHandler, reset, sourceId, page, 10,
                    TextBuilder.appendIntAndString(new StringBuilder(), groupId, ""), 1);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uy);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = -2;
        lp.height = -1;
        lp.gravity = Gravity.RIGHT;
        win.setAttributes(lp);
        // dataSource only exists from here on, which is why loadData must not run before onCreate.
        dataSource = new HomePageLoader();
        RecyclerView rv = findViewById(R.id.ifv);
        recyclerView = rv;
        LinearLayoutManager lm = new LinearLayoutManager(context);
        rv.setLayoutManager(lm);
        // With no item animator, notifyDataSetChanged redraws without change animations.
        recyclerView.setItemAnimator(null);
        RecyclerView.OnScrollListener listener = new LetterGroupScrollListener(this);
        recyclerView.addOnScrollListener(listener);
        LetterGroupLiveAdapter lga = new LetterGroupLiveAdapter(context);
        adapter = lga;
        lga.itemListener = new GroupItemClickListener(this);
        adapter.cardInteraction = new GroupItemErrorListener(this);

        // The adapter is registered under the group key; onStop removes it using the same key
        // string.
        dataSource.addListener(TextBuilder.appendIntAndString(new StringBuilder(), groupId, ""), adapter);
        rv = recyclerView;
        rv.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The count is lowered first, so this dialog does not count as open when deciding whether
        // to clear.
        openCount--;
        HomePageRequester requester = dataSource;
        if (requester != null) {
            requester.removeListener(TextBuilder.appendIntAndString(new StringBuilder(), groupId, ""), adapter);
            // Shared data for the adapter's groupKey is cleared only when no listener remains for
            // "109" and no other panel is open.
            if (HomePageRequester.getListeners("" + groupId) == null) {
                LetterGroupLiveAdapter adapter1 = adapter;
                if (adapter1 != null && openCount == 0) {
                    HomePageDataMgr dmgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
                    dmgr.clearData(adapter1.groupKey);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Pending load results are dropped so the handler does not update the adapter after stop.
        messageHandler.removeCallbacksAndMessages(null);
    }
}
