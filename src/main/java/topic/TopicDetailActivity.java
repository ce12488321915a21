/*
 * Shows one topic: a header filled from server data, a follow button, a share button, a button
 * opening a live room list, and two pages of video lists under a tab strip. launch puts the topic
 * id and title into the Intent. onCreate reads them through readLaunchFlag, closes at once if
 * either is empty, wires the views, builds both video fragments and shows a loading state. The
 * header is filled in onResult, and onClick ignores clicks until then because it needs topicInfo.
 * Follow changes go out through EventRequest and come back via TopicStatusCallback, while
 * onEventMainThread updates the follow icon when a NameCountPair for this topic is delivered.
 */
package topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.live.room.BaseActivity;
import app.dialog17.PromptDialog;
import app.model21.NameCountPair;
import ui.listeners.TrackedClickListener;
import callback4.ResultListener;
import app.main.GameItem;
import app.main.LiveRoomActivity;
import app.model17.NameItem;
import app.reporting.ReportHelper;
import app.request21.EventRequest;
import app.res.ResourceProvider;
import app.share.ShareDialogFragment;
import app.countdown.TabStripView;
import app.live.ui2.UiUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.topic.fragment.TopicDetailVideoListFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, ResultListener {


    /**
     * Intent extra keys for the topic id and title. Both are built in the static initializer and
     * shared by launch and readLaunchFlag, so the two always agree.
     */
    public static final String EXTRA_TOPIC_ID;
    public static final String EXTRA_TOPIC_NAME;

    static {
        byte[] idKey = {};
        byte[] idVal = {119, -6};
        int l = idKey.length;
        int m = idVal.length;
        // Each byte is XORed with the key byte at position k modulo the key length; the second
        // loop below builds the title key the same way.
        for (int k = 0; k < l; k++) {
            int i = k % m;
            if (i >= m) {
                i = 0;
            }
            idKey[k] = (byte) (idKey[k] ^ idVal[i]);
        }
        EXTRA_TOPIC_ID = new String(idKey, StandardCharsets.UTF_8);


        byte[] nameKey = {};

        byte[] nameVal = {67, 72};
        int ll = nameKey.length;
        int mm = nameVal.length;
        for (int kk = 0; kk < ll; kk++) {
            int i = kk % mm;
            if (i >= mm) {
                i = 0;
            }
            nameKey[kk] = (byte) (nameKey[kk] ^ nameVal[i]);
        }
        EXTRA_TOPIC_NAME = new String(nameKey, StandardCharsets.UTF_8);
    }

    /**
     * Created by TopicStatusCallback after a successful follow, and only while this field is still
     * null.
     */
    public PromptDialog menuDialog;

    public RetryImageView coverImage;

    public LMTextView countView;
    public LMTextView descView;
    public LMTextView titleView;

    /**
     * Server data for the topic. It stays null until onResult receives a non-null item, and
     * onClick ignores every click until it is set.
     */
    public NameItem topicInfo;
    /**
     * Id and title from the launching Intent; onCreate finishes the activity if either is null or
     * empty.
     */
    public String topicId = null;
    public String topicTitle = null;

    public BitmapGuardImageView followButton;

    public AppBarLayout appBarLayout;

    public List<String> titles = new ArrayList<>();
    public TabStripView tabLayout;
    public ViewPager viewPager;
    /**
     * Pages of the ViewPager in tab order. The pager adapter reads its count from this list, so
     * titles must hold at least as many entries, because getPageTitle indexes titles by the same
     * position.
     */
    public List<TopicDetailVideoListFragment> fragments = new ArrayList<>();
    /**
     * Kept as separate fields so offsetListener can reach each page's refresh layout directly.
     */
    public TopicDetailVideoListFragment firstFragment;
    public TopicDetailVideoListFragment secondFragment;
    /**
     * Created on the first share click and reused afterwards. onActivityResult forwards results to
     * it while its dialog exists.
     */
    public ShareDialogFragment shareDialog;

    public TopicDetailActivity() {
        long latest = System.currentTimeMillis();
    }

    /** The back button of the title bar closes the page. */
    public void onActionClick() {
        finish();
    }

    /**
     * Starts the page for one topic; a null or empty id or title makes onCreate close it again
     * straight away.
     */
    public static void launch(Context context, String topicId, String topicTitle, byte launchFlag) {
        Intent intent = BaseActivity.createIntentWithFlag(context, TopicDetailActivity.class, launchFlag);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_NAME, topicTitle);
        context.startActivity(intent);
    }

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getStringExtra(EXTRA_TOPIC_ID);

            topicTitle = intent.getStringExtra(EXTRA_TOPIC_NAME);
        }
        // Reads the id and title first, then lets the parent read its own part of the Intent and
        // supply the return value.
        return super.readLaunchFlag();
    }

    @Override
    public void onResult(NameItem nameItem) {
        // The response can arrive after the page has started closing, so nothing is touched then.
        // The loading state shown by onCreate is dismissed even when nameItem is null.
        if (!isFinishing() && !isDestroyed()) {
            dismissLoading();

            if (nameItem == null) {
                return;
            }
            this.topicInfo = nameItem;
            titleView.setAppText(ReportHelper.addPrefix(nameItem.title));
            // A zero count clears the text instead of showing a formatted zero.
            if (nameItem.count != 0) {
                countView.setAppText(ResourceProvider.getInstance()
                        .getFormattedString(R.string.kbl, nameItem.count));
            } else {
                countView.setAppText("");
            }
            coverImage.loadUrlWithFallback(nameItem.imageUrl, R.drawable.hal);
            // A null or empty description hides the view rather than leaving a blank line.
            if (TextUtils.isEmpty(nameItem.description)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setAppText(nameItem.description);
            }
            // followState 1 selects the followed icon; any other value shows the unfollowed one.
            if (topicInfo.followState == 1) {
                followButton.setImageResource(R.drawable.hai);
            } else {
                followButton.setImageResource(R.drawable.haz);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only while the share fragment has a live dialog; otherwise the result ends
        // with the parent.
        if(shareDialog != null && shareDialog.getDialog() != null){
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Before topicInfo is loaded, a click is only tracked and does nothing else.
        if (topicInfo == null || view == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.kah) {
            showLoading();
            // Requests the opposite of the current state: followState 1 sends 0, anything else
            // sends 1. topicInfo itself is changed only when TopicStatusCallback sees success.
            int status = topicInfo.followState == 1 ? 0 : 1;
            String id2 = topicInfo.itemId;
            TopicStatusCallback callback = new TopicStatusCallback(this, status);
            EventRequest eventRequest = new EventRequest(id2, status, callback);
            HttpManager.getInstance().send(eventRequest);

            // Report type 202 marks a follow and 203 an unfollow. The report is sent right away,
            // without waiting for the server's answer.
            int type = (status == 1 ? 202 : 203);
            String topicId = this.topicId;

            // For a one-byte array only index 0 modulo 2, that is the first key byte, is used; the
            // same holds for the second string below.
            byte[] topicStatus = {(byte) 0x3d};
            byte[] key = {(byte) 0x0d, (byte) 0xb6};
            int l = topicStatus.length;
            int m = key.length;
            for (int k = 0; k < l; k++) {
                int i = k % m;
                if (i >= m) {
                    i = 0;
                }
                topicStatus[k] = (byte) (topicStatus[k] ^ key[i]);
            }
            String decode = new String(topicStatus, StandardCharsets.UTF_8);


            byte[] fromTopic = {(byte) 0x7f};
            byte[] fromKey = {(byte) 0x4f, (byte) 0x9b};
            int fl = fromTopic.length;
            int fm = fromKey.length;
            for (int fk = 0; fk < fl; fk++) {
                int i = fk % fm;
                if (i >= fm) {
                    i = 0;
                }
                fromTopic[fk] = (byte) (fromTopic[fk] ^ fromKey[i]);
            }
            String fromDecode = new String(fromTopic, StandardCharsets.UTF_8);
            ReportHelper.reportUsageWithFlag(type, topicId, decode,
                    0, 0, fromDecode, launchFlag);

        } else if (id == R.id.kag) {

            // Building and showing are skipped while the fragment is already added, so the same
            // instance is never shown twice. The report below is sent in either case.
            if (shareDialog == null || !shareDialog.isAdded()) {
                if (shareDialog == null) {
                    // Created once and reused on later clicks; the fields below are set again on
                    // every show.
                    shareDialog = ShareDialogFragment.newInstance(223, 0,
                            20, 0);
                }
                ShareDialogFragment sd = shareDialog;
                String chatTarget = topicTitle;
                sd.chatTarget = chatTarget;
                // The presenter receives the title only when it already exists; chatTarget carries
                // it in every case.
                if (sd.presenter != null) {
                    sd.presenter.extraText = chatTarget;
                }
                sd.shareType = (223);
                sd.sourceMode = (0);
                GameItem gameItem = new GameItem("");

                // The share link comes from topicInfo, which the check at the top of onClick
                // guarantees is loaded.
                gameItem.jsonHolder.access_shareurl(topicInfo.shareUrl, 2);
                sd.content = gameItem;

                FragmentManager supportFragmentManager = getSupportFragmentManager();

                byte[] registered = {};
                byte[] dialogKey = {(byte) 0x57, (byte) 0xfb};
                // Fixed eleven-step loop that XORs with the alternating two-byte key to build the
                // tag the dialog is shown under.
                for (int l = 0, i = 0; l < 11; l++, i++) {
                    if (i >= 2) {
                        i = 0;
                    }
                    registered[l] = (byte) (registered[l] ^ dialogKey[i]);
                }
                String dialogName = new String(registered, StandardCharsets.UTF_8);

                sd.show(supportFragmentManager, dialogName);
            }
            String topicId = this.topicId;

            byte[] topicStatus = {(byte) 0xa0};
            byte[] key = {(byte) 0x90, (byte) 0x02};
            int l = topicStatus.length;
            int m = key.length;
            for (int k = 0; k < l; k++) {
                int i = k % m;
                if (i >= m) {
                    i = 0;
                }
                topicStatus[k] = (byte) (topicStatus[k] ^ key[i]);


            }


            String decode = new String(topicStatus, StandardCharsets.UTF_8);


            byte[] decodeSrc = { 109 };
            byte[] decodeKey = { 93, 5 };
            int srcSize = decodeSrc.length;
            int keySize = decodeKey.length;
            for (int k = 0; k < srcSize; k++) {
                int i = k % keySize;
                if (i >= keySize) {
                    i = 0;
                }
                decodeSrc[k] = (byte) (decodeSrc[k] ^ decodeKey[i]);
            }
            String decodeName = new String(decodeSrc, StandardCharsets.UTF_8);


            // Report type 204 marks a share click.
            ReportHelper.reportUsageWithFlag(204, topicId, decode,
                    0, 0, decodeName, this.launchFlag);
        } else if (id == R.id.frr) {
            if (topicInfo != null) {
                ArrayList<String> itemList = new ArrayList<>();
                itemList.add(topicInfo.itemId);
                itemList.add(topicInfo.title);
                // The live room screen receives a two-entry list, topic id then title, with mode
                // 2.
                LiveRoomActivity.start(this, itemList, 2);
            }

            String currentTopicId = this.topicId;
            byte[] decodeSrc = { -72 };
            byte[] decodeKey = { -120, -37 };
            int srcSize = decodeSrc.length;
            int keySize = decodeKey.length;
            for (int k = 0; k < srcSize; ++k) {
                int i = k % keySize;
                if (i >= keySize) {
                    i = 0;
                }
                decodeSrc[k] = (byte) (decodeSrc[k] ^ decodeKey[i]);
            }
            String decode = new String(decodeSrc, StandardCharsets.UTF_8);
            byte[] decodeSrc2 = { 125 };
            byte[] decodeKey2 = { 77, -6 };

            int srcSize2 = decodeSrc2.length;
            int keySize2 = decodeKey2.length;
            for (int k = 0; k < srcSize2; ++k) {
                int i = k % keySize2;
                if (i >= keySize2) {
                    i = 0;
                }
                decodeSrc2[k] = (byte) (decodeSrc2[k] ^ decodeKey2[i]);
            }
            String decodeName = new String(decodeSrc2, StandardCharsets.UTF_8);
            // Report type 206 marks opening the live room list.
            ReportHelper.reportUsageWithFlag(206, currentTopicId, decode, 0, 0, decodeName, launchFlag);
        }

        // Every click that gets past the topicInfo check, whatever its id, is reported to the
        // tracking helper here; the early return at the top reports its own.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        le0.c_2.c().o(this);

        setContentView(R.layout.ha);
        readLaunchFlag();
        // Without an id or title the page cannot load, so it closes before any view or fragment is
        // created.
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(topicTitle)) {
            finishWithTransition();
            return;
        }
        findViewById(R.id.jva).setOnClickListener(new TrackedClickListener(this));

        ((LMTextView) findViewById(R.id.jvh)).setAppText(ReportHelper.addPrefix(topicTitle));

        followButton = findViewById(R.id.kah);
        followButton.setOnClickListener(this);

        BitmapGuardImageView shareButton = findViewById(R.id.kag);
        shareButton.setOnClickListener(this);

        titleView = (LMTextView) findViewById(R.id.kaj);
        countView = (LMTextView) findViewById(R.id.jzz);
        descView = (LMTextView) findViewById(R.id.jzr);
        coverImage = (RetryImageView) findViewById(R.id.jzy);

        ((BitmapGuardImageView) findViewById(R.id.frr)).setOnClickListener(this);
        appBarLayout = findViewById(R.id.kt);
        // Removed again in onDestroy. It switches pull-to-refresh on and off in both pages as the
        // app bar moves.
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        tabLayout = (TabStripView) findViewById(R.id.kai);
        viewPager = (ViewPager) findViewById(R.id.kak);

        // Stays visible until onResult runs.
        showLoading();
        // Titles are added in the same order as the fragments below, so position 0 names the first
        // page.
        UiUtils.addStringResource(R.string.kay, titles);
        UiUtils.addStringResource(R.string.kaz, titles);

        // The two pages differ only in their first argument, 1 or 2; both get the topic and the
        // launch flag.
        firstFragment = TopicDetailVideoListFragment.newInstance(1, topicId,
                topicTitle, launchFlag);
        secondFragment = TopicDetailVideoListFragment.newInstance(2, topicId, topicTitle,
                launchFlag);
        fragments.add(firstFragment);
        fragments.add(secondFragment);

        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        String topicId = this.topicId;
        byte[] decodeName = { 47 };
        byte[] decodeKey = { (byte) 0x1f, (byte) 0x8d };
        int size = decodeName.length;
        int keySize = decodeKey.length;
        for (int i = 0; i < size; i++) {
            int keyIndex = i % keySize;
            if (keyIndex >= keySize) {
                keyIndex = 0;
            }
            decodeName[i] = (byte) (decodeName[i] ^ decodeKey[keyIndex]);
        }
        String decode = new String(decodeName, StandardCharsets.UTF_8);

        byte[] decodeName2 = { 127 };
        byte[] decodeKey2 = { 79, 117 };
        int size2 = decodeName2.length;
        int keySize2 = decodeKey2.length;
        for (int i = 0; i < size2; i++) {
            int keyIndex = i % keySize2;
            if (keyIndex >= keySize2) {
                keyIndex = 0;
            }
            decodeName2[i] = (byte) (decodeName2[i] ^ decodeKey2[keyIndex]);
        }
        String fromDecode = new String(decodeName2, StandardCharsets.UTF_8);
        // Report type 101 marks opening the page.
        ReportHelper.reportUsageWithFlag(101, topicId, decode,
                0, 0, fromDecode, launchFlag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        le0.c_2.c().q(this);

        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw once
        // state has been saved. The dialog is dismissed only when isSaveInstanceState is false and
        // the fragment is attached.
        if (!isSaveInstanceState) {
            if (shareDialog != null && shareDialog.isAdded() && shareDialog.getFragmentManager() != null) {
                shareDialog.dismissAllowingStateLoss();
                shareDialog = null;
            }
        }
    }


    /**
     * Changes only the follow icon, not topicInfo.followState, and only when the event's name
     * equals the shown topic's id; a count of 1 means followed. Events that arrive before
     * topicInfo is loaded are dropped.
     */
    public void onEventMainThread(NameCountPair response) {
        if (!isFinishing() && !isDestroyed()) {
            if (response != null && topicInfo != null) {
                String targetId = response.name;
                if (TextUtils.isEmpty(targetId)) {
                    return;
                }
                int status = response.count;
                if (TextUtils.equals(topicInfo.itemId, targetId)) {
                    if (status == 1) {
                        followButton.setImageResource(R.drawable.hai);
                    } else {
                        followButton.setImageResource(R.drawable.haz);
                    }
                }
            }
        }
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
     * 仅在 AppBar 完全展开时允许下拉刷新
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (firstFragment != null) {
                // A layout that is refreshing right now is left alone, so collapsing the bar
                // mid-refresh does not cut the refresh off. An offset of -40 disables an idle
                // layout, and 0 enables it again.
                boolean canRefresh = verticalOffset == 0;
                SwipeRefreshLayout refreshLayout = firstFragment.refreshLayout;
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    firstFragment.refreshLayout.setEnabled(canRefresh);
                }
            }
            if (secondFragment != null) {
                boolean canRefresh = verticalOffset == 0;
                SwipeRefreshLayout refreshLayout = secondFragment.refreshLayout;
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    secondFragment.refreshLayout.setEnabled(canRefresh);
                }
            }
        }
    };

    /**
     * Serves the fragments list as pages and titles as tab labels; onCreate fills both lists once,
     * before the adapter is set.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
