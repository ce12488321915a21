/*
 * Shows a two-column grid of cards for one video topic taken from the launching intent, with the
 * topic's d text as the title. onCreate registers the adapter as a listener on a HomePageLoader
 * and calls requestTopicData, which sends the request with responseHandler as its callback.
 * handleMessage then clears isLoading, hides the loading view, and either sets the adapter's
 * loadState or shows the empty view. Tapping a card opens a live room, and the follow button opens
 * LiveRoomActivity for the topic. The static activeInstances count, shared by all open instances,
 * decides in onDestroy whether the shared page data is released.
 */
package app.listdetail;

import app.topic.ui.CloseClickListener;
import app.topic.ui.LoadMoreScrollListener;
import app.topic.ui.PageClickListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import app.main.GameItem;
import app.main.LiveRoomActivity;

import app.live.room.BaseActivity;
import app.live.room.LiveRoomFragment;

import app.home2.HomePageLoader;
import app.home2.HomePageRequester;

import app.res.ResourceProvider;

import app.chat.util.ChatUtils;

import app.ui.listeners2.ToastHelper;

import app.text.TextBuilder;

import app.session.LiveApi;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    public static final String topicInfoKey;
    public static final String positionKey;

    /**
     * Number of instances between onCreate and onDestroy. onDestroy releases the shared page data
     * only when this count falls back to 0.
     */
    public static int activeInstances;
    public VideoTopicInfo topicInfo;
    public HomePageRequester dataSource;
    public RecyclerView recyclerView;
    public HomeCardAdapter adapter;

    /**
     * Stops requestTopicData from sending overlapping requests. It is set there and cleared only
     * when responseHandler receives a message with what 202.
     */
    public boolean isLoading = false;
    /**
     * True when the last request was for page index 1. A failed response shows a toast only in
     * that case.
     */
    public boolean hasMore = true;
    public View headerView;
    public View loadingView;
    public View emptyView;
    public LMTextView emptyTextView;
    public BitmapGuardImageView followButton = null;

    /**
     * Set on each successful response, true exactly when the result's total equals 1.
     */
    public boolean endReached = false;

    public TopicDetailActivity() {
        System.currentTimeMillis();
    }

    static{
        // Both intent-extra keys are computed once, at class load, through ChatUtils.decoder,
        // before any instance reads extras in onCreate.
        byte[] bytes= {-68, -5};
        ChatUtils.decoder.decode(bytes, new byte[0]);
        topicInfoKey = ChatUtils.decoder.decode(new byte[0], new byte[0]);
        positionKey = ChatUtils.decoder.decode(new byte[0], new byte[0]);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The view with this id is hidden in onCreate, and a click on it finishes the screen.
        // Every click is reported to analytics, whichever view it came from.
        if (view.getId() == R.id.jvn) {
            finish();
        }

       SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts this instance; onDestroy lowers the count again.
        activeInstances += 1;
        setContentView(R.layout.cb);
        dataSource = new HomePageLoader();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra falls through to the empty VideoTopicInfo fallback below,
            // so later reads of topicInfo.c and topicInfo.d never see a null topic.
            topicInfo = intent.getParcelableExtra(topicInfoKey);
            intent.getIntExtra(positionKey, 0);
        }
        if (topicInfo == null) {
            topicInfo = new VideoTopicInfo();
        }

        findViewById(R.id.jur).setOnClickListener(new PageClickListener(this));
        findViewById(R.id.fjm).setOnClickListener(new CloseClickListener(this));
        LMTextView lMTextView = findViewById(R.id.jvn);
        lMTextView.setVisibility(View.GONE);
        lMTextView = findViewById(R.id.jvy);
        lMTextView.setVisibility(View.VISIBLE);
        lMTextView.setAppText(this.topicInfo.d);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        lMTextView.setTextColor(-1);
        View v = findViewById(R.id.jvu);
        v.setVisibility(View.GONE);


        recyclerView = findViewById(R.id.iud);
        // The grid has two columns, and the scroll listener is given this activity.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        adapter = new HomeCardAdapter(this, topicInfo.d);
        // Set before the adapter is attached, so card taps reach itemClickListener.
        adapter.itemListener = itemClickListener;
        // XOR-decode the listener key
        byte[] buf = {68};
        byte[] key = {115, -20};
        // Repeating-key XOR: j walks through the key and wraps to 0 at its end, so byte i is
        // XOR-ed with key[i % key.length]. The resulting string names the listener slot the
        // adapter joins.
        for (int i = 0, j = 0; i < buf.length; i++, j++) {
            j = (j >= key.length) ? 0 : j;
            buf[i] ^= key[j];
        }
        dataSource.addListener(new String(buf, StandardCharsets.UTF_8), adapter);
        recyclerView.setAdapter(adapter);
        headerView = findViewById(R.id.itq);
        loadingView = findViewById(R.id.hvk);

        followButton = findViewById(R.id.aep);
        // Touches on the follow button go to onTouch, which handles both the press feedback and
        // the launch.
        followButton.setOnTouchListener(this);

        emptyView = findViewById(R.id.aew);
        emptyTextView = findViewById(R.id.aev);

        // After the fallback above, topicInfo is non-null here, so the first page is always
        // requested.
        if (topicInfo != null) {
            requestTopicData();
        }
    }

    /**
     * Opens the live room for a tapped card only when its iconName is non-empty, passing on
     * dataSource, the card's bitmap and the topic's c.
     */
    public AbsRecyclerViewAdapter.OnItemSelectedListener itemClickListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(GameItem gameItem, Bitmap iconBitmap, int position) {
            if (!TextUtils.isEmpty(gameItem.iconName)) {
                LiveRoomFragment.startLiveRoomFromPage(TopicDetailActivity.this, gameItem, dataSource, iconBitmap, 7, topicInfo.c, (byte)0, (byte)0);
            }
        }
    };

    @Override
    public void onDestroy() {
        // The count is lowered first, so the activeInstances == 0 test below counts only the other
        // open screens.
        activeInstances = activeInstances - 1;
        if (dataSource != null) {
            // Detaches the adapter from the loader. If no listeners remain under the looked-up key
            // and this was the last instance, the page stored under the adapter's imageCacheKey is
            // released in HomePageDataMgr.
            dataSource.removeListener(ChatUtils.decoder.decode(new byte[]{74}, new byte[0]), adapter);
            if (HomePageRequester.getListeners(ChatUtils.decoder.decode(new byte[0], new byte[0])) == null) {
                ChatUtils.decoder.decode(new byte[0], new byte[0]);
                ChatUtils.decoder.decode(new byte[0], new byte[0]);
                hashCode();
                ChatUtils.decoder.decode(new byte[0], new byte[0]);
                if (adapter != null && activeInstances == 0) {
                    HomePageDataMgr.Holder.INSTANCE.releasePage("" + adapter.imageCacheKey);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it runs
     * on that thread's looper. requestTopicData passes it as the callback.
     */
    public Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LiveApi.UserListResult result;
            super.handleMessage(msg);
            // Only messages with what 202 are handled. An arg1 of 1 means success, and any other
            // arg1 goes to the failure path below.
            if (msg.what == 202) {
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                if (msg.arg1 == 1) {
                    if (msg.obj == null) {
                        // A success that carries no payload is treated as an empty result with
                        // total 0.
                        result = new LiveApi.UserListResult();
                        result.total = 0;
                    } else {
                        result = (LiveApi.UserListResult)msg.obj;
                        if (result.topic != null && !TextUtils.isEmpty(result.topic.e)) {
                            String topicName = result.topic.e;
                        }
                    }

                    endReached = result.total == 1;

                    // loadState 1 is set only when the response's topic c, as a string, equals
                    // this screen's topic c rendered as text through TextBuilder.
                    if (result.topic != null && TextUtils.equals(TextBuilder.appendIntAndString(new StringBuilder(), topicInfo.c, ""), String.valueOf(result.topic.c))) {
                        adapter.loadState = 1;
                        adapter.notifyDataSetChanged();
                    }
                    boolean isEmpty = adapter.getItemCount() == 0;

                    // Once the activity is destroyed its views must not be touched, so handling
                    // stops here.
                    if (destroyed || followButton == null) {
                        return;
                    }
                    if (isEmpty) {
                        emptyView.setVisibility(View.VISIBLE);
                        // The empty message is formatted with the topic's d text.
                        emptyTextView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.dda, topicInfo.d));
                    }
                    return;
                }
                // Failure path: loadState 2 marks the adapter as failed. A toast is shown only
                // when the request was for the first page.
                adapter.loadState = 2;
                adapter.notifyDataSetChanged();
                if (hasMore) {
                    byte[] buf = {-16, 24};
                    byte[] key = {-78, 87};
                    for (int i = 0, j = 0; i < buf.length; i++, j++) {
                        j = (j >= key.length) ? 0 : j;
                        buf[i] ^= key[j];
                    }
                    ToastHelper.showTimedToast(new String(buf, StandardCharsets.UTF_8));
                }
            }
        }
    };

    /**
     * Reads the current page index from HomePageDataMgr under a key built with the same
     * repeating-key XOR, then requests the recommend tab for this topic with 30 as the last
     * argument. The refresh flag hasMore is true only for page 1, and calls made while a request
     * is outstanding are dropped.
     */
    public final void requestTopicData() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // XOR-decode the page key
        byte[] buf = {-18};
        byte[] key = {-39, 9};
        for (int i = 0, j = 0; i < buf.length; i++, j++) {
            j = (j >= key.length) ? 0 : j;
            buf[i] ^= key[j];
        }
        int pageIndex = dataMgr.getPageIndex(new String(buf, StandardCharsets.UTF_8));

        hasMore = (pageIndex == 1);
        dataSource.requestRecommendTab(responseHandler, hasMore, topicInfo.c, pageIndex, 30);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String topic_name;
        // Only the follow button is acted on. The method still returns true for every event, so
        // all touches are consumed.
        if (v.getId() == R.id.aep) {
            switch (event.getAction()) {
                // Action 0 is ACTION_DOWN: if the button is visible (visibility 0 is VISIBLE), it
                // dims to 80% alpha as press feedback.
                case 0:
                    if (followButton.getVisibility() == 0) {
                        followButton.setAlpha(0.8f);
                        break;
                    }
                    break;
                // Action 1 is ACTION_UP: restores full alpha, then opens LiveRoomActivity in mode
                // 2 with the topic's c as text and its name.
                case 1:
                    if (followButton.getVisibility() == 0) {
                        followButton.setAlpha(1f);
                        ArrayList<String> param = new ArrayList<>();
                        param.add(topicInfo.c + "");
                        if (TextUtils.isEmpty(topicInfo.d)) {
                            topic_name = "";
                        } else {
                            // XOR-decode the prefix to strip
                            byte[] buf = {31};
                            byte[] key = {60, -10};
                            for (int i = 0, j = 0; i < buf.length; i++, j++) {
                                j = (j >= key.length) ? 0 : j;
                                buf[i] ^= key[j];
                            }
                            // When the name starts with the decoded prefix, the first match of the
                            // second decoded string is removed. String.replaceFirst reads that
                            // string as a regular expression.
                            if (topicInfo.d.startsWith(new String(buf, StandardCharsets.UTF_8))) {
                                byte[] buf2 = {2};
                                byte[] key2 = {33, 2};
                                for (int i = 0, j = 0; i < buf2.length; i++, j++) {
                                    j = (j >= key2.length) ? 0 : j;
                                    buf2[i] ^= key2[j];
                                }
                                topic_name = topicInfo.d.replaceFirst(new String(buf2, StandardCharsets.UTF_8), "");
                            } else {
                                topic_name = topicInfo.d;
                            }
                        }
                        param.add(topic_name);
                        LiveRoomActivity.start(this, param, 2);

                    }
                    break;
            }
        }

        return true;
    }
}
