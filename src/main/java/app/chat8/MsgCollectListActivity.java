/*
 * Shows the current user's collected messages in a vertical pull-to-refresh list, or an empty
 * layout when there are none. onCreate wires up the views and calls loadCollectList, which sends a
 * LetterMsgCollectListMessage through HttpManager and turns the refresh spinner on. The request
 * callback hands its result to messageHandler as message 1, and that message is handled on the
 * main looper: it replaces the adapter's rows, switches between the list and the empty layout,
 * rewrites the title and stops the spinner. Message 2 reloads the list. Context-menu item 1
 * reports a metric and sends a CheckRequest2 for the row at adapter.selectedIndex.
 */
package app.chat8;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.session.ImprovedSwipeLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.message.LetterMsgCollectListMessage;
import com.beldetia.letter.view.adapter.MsgCollectListAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.TopSpacingGridDecoration;

import app.group.FinishClickListener2;
import app.group.RefreshListener;
import app.group.MsgCollectCallback;
import app.group.ResultHandlerCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.live.room.BaseActivity;

import app.request13.CheckRequest2;

import app.media2.ResultCallback;

import app.res.ResourceProvider;

import app.stream.MetricsReporter;

import app.text.TextBuilder;

import app.util3.ScreenUtils;

public class MsgCollectListActivity extends BaseActivity {

	/**
	 * Its dataList is overwritten by messageHandler on every result. Its selectedIndex chooses
	 * which row onContextItemSelected acts on.
	 */
	public MsgCollectListAdapter adapter;
	public RecyclerView recyclerView = null;
	public ImprovedSwipeLayout refreshLayout = null;
    public static final int DEFAULT_PAGE;
    /**
     * Starts as an empty list, but a successful result replaces the reference with the page's own
     * items list instead of copying it.
     */
    public ArrayList<LetterMsgCollectListMessage.MsgCollectResult> collectList = new ArrayList<LetterMsgCollectListMessage.MsgCollectResult>();
    public LinearLayout emptyLayout;
    public LMTextView titleView;

    /**
     * Created on the main looper, so every view change made from a network result runs on the UI
     * thread, whatever thread the callback arrived on.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 1 carries a request result in msg.obj. Code 2 only triggers a reload.
            switch (msg.what){
                case 1:
                    Object obj = msg.obj;
                    // Any result that is not a CollectPage, including null, takes the failure
                    // branch below.
                    if (obj instanceof LetterMsgCollectListMessage.CollectPage){
                        LetterMsgCollectListMessage.CollectPage result = (LetterMsgCollectListMessage.CollectPage) obj;
                        // From here collectList and result.items are the same object.
                        collectList = result.items;
                        if (!collectList.isEmpty()) {
                            // The rows are cleared before the page is added, so the adapter holds
                            // exactly this page and nothing from earlier loads.
                            adapter.dataList.clear();
                            if (collectList != null) {
                                adapter.dataList.addAll(collectList);
                            }
                            // A full rebind, because the row set may have changed completely.
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }else{
                            // An empty page leaves the adapter with no rows and shows the empty
                            // layout in place of the list.
                            if (adapter.dataList != null) {
                                adapter.dataList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // The title is filled from format resource R.string.ekc with two numbers,
                        // each turned into a string by appendIntAndString. For example, total 12
                        // and page 1 give the arguments "12" and "1".
                        titleView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.ekc, TextBuilder.appendIntAndString(new StringBuilder(), result.total, ""),
                                TextBuilder.appendIntAndString(new StringBuilder(), result.page, "")));
                    }else{
                        // On failure the local list and the adapter rows are both emptied, so no
                        // stale data stays on screen.
                        collectList.clear();
                        if (adapter.dataList != null) {
                            adapter.dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // Without a page there are no counts, so the title uses the same format
                        // with two fixed arguments built below.
                        ResourceProvider resources = ResourceProvider.getInstance();
                        Object[] args = new Object[2];
                        byte[] firstBytes = {2};
                        byte[] firstKey = {50, -101};
                        int firstPos = 0;
                        int firstKeyPos = 0;
                        while (firstPos < 1) {
                            if (firstKeyPos >= 2) {
                                firstKeyPos = 0;
                            }
                            firstBytes[firstPos] ^= firstKey[firstKeyPos];
                            firstPos++;
                            firstKeyPos++;
                        }
                        args[0] = new String(firstBytes, StandardCharsets.UTF_8);
                        byte[] secondBytes = {-77};
                        byte[] secondKey = {-125, -64};
                        int secondPos = 0;
                        int secondKeyPos = 0;
                        while (secondPos < 1) {
                            if (secondKeyPos >= 2) {
                                secondKeyPos = 0;
                            }
                            secondBytes[secondPos] ^= secondKey[secondKeyPos];
                            secondPos++;
                            secondKeyPos++;
                        }
                        args[1] = new String(secondBytes, StandardCharsets.UTF_8);
                        titleView.setAppText(resources.getFormattedString(R.string.ekc, args));
                    }

                    byte[] tagBytes = {};
                    byte[] tagKey = {24, -24};
                    int tagPos = 0;
                    int tagKeyPos = 0;
                    while (tagPos < 10) {
                        if (tagKeyPos >= 2) {
                            tagKeyPos = 0;
                        }
                        tagBytes[tagPos] ^= tagKey[tagKeyPos];
                        tagPos++;
                        tagKeyPos++;
                    }
                    new String(tagBytes, StandardCharsets.UTF_8);
                    byte[] logBytes = {};
                    byte[] logKey = {96, 6};
                    int logPos = 0;
                    int logKeyPos = 0;
                    while (logPos < 15) {
                        if (logKeyPos >= 2) {
                            logKeyPos = 0;
                        }
                        logBytes[logPos] ^= logKey[logKeyPos];
                        logPos++;
                        logKeyPos++;
                    }
                    new String(logBytes, StandardCharsets.UTF_8);
                    collectList.size();
                    // Ends the spinner that loadCollectList started, once the result has been
                    // applied.
                    refreshLayout.setRefreshing(false);
                    break;

                // Re-requests the list from the server; the rows are replaced when the new message
                // 1 arrives.
                case 2:
                    byte[] refreshTagBytes = {};
                    byte[] refreshTagKey = {-54, -107};
                    int refreshTagPos = 0;
                    int refreshTagKeyPos = 0;
                    while (refreshTagPos < 10) {
                        if (refreshTagKeyPos >= 2) {
                            refreshTagKeyPos = 0;
                        }
                        refreshTagBytes[refreshTagPos] ^= refreshTagKey[refreshTagKeyPos];
                        refreshTagPos++;
                        refreshTagKeyPos++;
                    }
                    new String(refreshTagBytes, StandardCharsets.UTF_8);
                    byte[] refreshLogBytes = {};
                    byte[] refreshLogKey = {70, -36};
                    int refreshLogPos = 0;
                    int refreshLogKeyPos = 0;
                    while (refreshLogPos < 8) {
                        if (refreshLogKeyPos >= 2) {
                            refreshLogKeyPos = 0;
                        }
                        refreshLogBytes[refreshLogPos] ^= refreshLogKey[refreshLogKeyPos];
                        refreshLogPos++;
                        refreshLogKeyPos++;
                    }
                    new String(refreshLogBytes, StandardCharsets.UTF_8);
                    loadCollectList();
                    break;
            }
        }
    };

    static {
        // DEFAULT_PAGE is a constant set once when the class is initialised.
        DEFAULT_PAGE = 0;
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any of the findViewById lookups below.
		setContentView(R.layout.fq);

        LMTextView titleFac=(LMTextView)findViewById(R.id.jvn);
        // The layout's other title view is hidden; titleView below is used instead.
        titleFac.setVisibility(View.GONE);

        final ShapeImageView finishFrameLayout2=(ShapeImageView)findViewById(R.id.drq);
        finishFrameLayout2.setVisibility(View.VISIBLE);
        // The back icon is shown and given a click listener that is handed this activity.
        finishFrameLayout2.setOnClickListener(new FinishClickListener2(this));

        titleView=(LMTextView)findViewById(R.id.jvy);
        ResourceProvider resources = ResourceProvider.getInstance();
        Object[] args = new Object[2];
        // title format arguments are stored XOR-encoded
        byte[] firstBytes = {103};
        byte[] firstKey = {87, -62};
        int firstPos = 0;
        int firstKeyPos = 0;
        while (firstPos < 1) {
            if (firstKeyPos >= 2) {
                firstKeyPos = 0;
            }
            firstBytes[firstPos] ^= firstKey[firstKeyPos];
            firstPos++;
            firstKeyPos++;
        }
        args[0] = new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {100};
        byte[] secondKey = {84, -126};
        int secondPos = 0;
        int secondKeyPos = 0;
        while (secondPos < 1) {
            if (secondKeyPos >= 2) {
                secondKeyPos = 0;
            }
            secondBytes[secondPos] ^= secondKey[secondKeyPos];
            secondPos++;
            secondKeyPos++;
        }
        args[1] = new String(secondBytes, StandardCharsets.UTF_8);
        titleView.setAppText(resources.getFormattedString(R.string.ekc, args));
        titleView.setVisibility(View.VISIBLE);
        // Caps the title at 400dp, converted to pixels for the current screen density, so long
        // text cannot push past that width.
        titleView.setMaxWidth(ScreenUtils.dpToPixelsRounded(400.0F));
        LMTextView topRightView=(LMTextView)findViewById(R.id.jvu);
        topRightView.setVisibility(View.GONE);

		refreshLayout = (ImprovedSwipeLayout)findViewById(R.id.jjp);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setEnabled(true);
        // Pull-to-refresh is enabled, and the listener is given this activity.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        recyclerView = (RecyclerView)findViewById(R.id.fpz);
        // A vertical list that is not reversed, so the first row is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TopSpacingGridDecoration());
        // With no item animator, the whole-list rebinds in messageHandler redraw at once, without
        // per-item change animations.
        recyclerView.setItemAnimator(null);

		// The adapter must exist before the first result reaches messageHandler, which
		// dereferences adapter.dataList unconditionally.
		adapter = new MsgCollectListAdapter(this, new MsgCollectCallback(this));
        recyclerView.setAdapter(adapter);

        emptyLayout = (LinearLayout)findViewById(R.id.feo);

         // Runs last because loadCollectList uses refreshLayout, and the handler uses adapter,
         // emptyLayout and titleView, all of which are assigned above.
         loadCollectList();
	}

    /**
     * Every call sends a new request. Nothing stops overlapping requests, and whichever response
     * messageHandler handles last decides what the list shows.
     */
    public final void loadCollectList(){
        LetterMsgCollectListMessage request = new LetterMsgCollectListMessage(true, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                // The result code is ignored here. messageHandler tells success from failure only
                // by the type of the result object.
                Handler handler = messageHandler;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = o;
                handler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(request);
        // The spinner is switched on after sending. Only message 1 in messageHandler switches it
        // off.
        refreshLayout.setRefreshing(true);
    }




    /**
     * Only item id 1, with an adapter present, does any work. It sends a metric with a parameter
     * value of 4, then sends a CheckRequest2 for the selected row, and ResultHandlerCallback
     * receives the reply. adapter.selectedIndex must be a valid index into dataList, or the get
     * call throws IndexOutOfBoundsException.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 1 && adapter != null) {
            byte[] eventBytes = {};
            byte[] eventKey = {78, 45};
            int eventLength = eventBytes.length;
            int eventKeyLength = eventKey.length;
            int eventPos = 0;
            int eventKeyPos = 0;
            while (eventPos < eventLength) {
                if (eventKeyPos >= eventKeyLength) {
                    eventKeyPos = 0;
                }
                eventBytes[eventPos] ^= eventKey[eventKeyPos];
                eventPos++;
                eventKeyPos++;
            }
            MetricsReporter reporter = MetricsReporter.newSendOnly(new String(eventBytes, StandardCharsets.UTF_8));
            byte[] paramBytes = {};
            byte[] paramKey = {-34, -68};
            int paramLength = paramBytes.length;
            int paramKeyLength = paramKey.length;
            int paramPos = 0;
            int paramKeyPos = 0;
            while (paramPos < paramLength) {
                if (paramKeyPos >= paramKeyLength) {
                    paramKeyPos = 0;
                }
                paramBytes[paramPos] ^= paramKey[paramKeyPos];
                paramPos++;
                paramKeyPos++;
            }
            String paramName = new String(paramBytes, StandardCharsets.UTF_8);
            reporter.params.put(paramName, Integer.valueOf(4));
            reporter.send();

            String id = adapter.dataList.get(adapter.selectedIndex).getId();
            CheckRequest2 collectListMessage = new CheckRequest2(true, id, new ResultHandlerCallback(this));
            HttpManager.getInstance().send(collectListMessage);
        }
        // The base handling and menu tracking run for every item, so the return value always comes
        // from the superclass.
        boolean selected = super.onContextItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return selected;
    }


}
