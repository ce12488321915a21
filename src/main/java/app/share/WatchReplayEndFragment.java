/*
 * Shows the end-of-replay screen inside a LiveRoomActivity: the room's title, date, rank, view
 * count and status, a three-column grid of further items, and share buttons. A paged list request
 * is sent through HttpManager with a TaskLauncher that holds dataManager and uiHandler; the
 * adapter is registered on dataManager under a key built from XORed bytes, and uiHandler hides the
 * loading view and refreshes the grid when message 234 arrives. Which share buttons appear, and in
 * what order, depends on VIP status and the current user's country code; each button's tag is what
 * handleOptionSelected maps to a share code. initViews must run before refreshPage, updateStatus
 * and showRoomInfo, because those three use the view fields it fills, and onDestroy removes the
 * adapter listener that initViews added.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.live.activity.adapter.WatchReplayEndAdapter;
import com.beldetia.live.activity.decoration.ReplayItemOffsetDecoration;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.listeners.ServiceTouchListener;
import app.listeners.TagTouchListener;
import app.listeners.TagSelectTouchListener;
import app.listeners.TagTouchListener2;

import app.dialog6.TextValidator;

import app.share3.ShareController;

import app.live.ui3.ListPageRequest;

import app.home2.HomePageRequester;
import app.home2.TaskLauncher;

import app.config11.ConfigKeys;

import app.letter.service.DeviceInfo2;

import app.chat.net.HttpRequestSender;

import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

public class WatchReplayEndFragment extends EndWatchFragment {
    /**
     * Assigned 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_TYPE;
    public LMTextView headerText;
    public LMTextView statusText2;
    public View overlayView;
    public ShapeImageView coverImage2;
    public LMTextView titleText;
    public LMTextView dateText;
    public LMTextView viewCountText;
    public LMTextView extraText;
    public View extraLabel;
    public View extraIcon;
    public View retryView;
    public BitmapGuardImageView firstButton;
    public BitmapGuardImageView secondButton;
    public BitmapGuardImageView thirdButton;
    public BitmapGuardImageView vipButton;
    public LMTextView footerText;
    public RecyclerView recyclerView2;
    public WatchReplayEndAdapter replayAdapter;
    /**
     * Shared state: refreshPage hands it to TaskLauncher, initViews adds the adapter as its
     * listener, onDestroy removes it, and item selection passes it to the live room.
     */
    public HomePageRequester dataManager = new HomePageRequester();
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment; refreshPage passes it to TaskLauncher to carry list results back.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages that arrive after the activity is gone are dropped, so no view or adapter
            // is touched on a dead screen.
            if (!WatchReplayEndFragment.this.isActivityAlive()) {
                return;
            }

            // Only what 234 is handled; hideLoading runs even when obj is null, but the grid is
            // refreshed only when a LoadResult is attached.
            if (message.what == 234) {
                WatchReplayEndFragment.this.hideLoading();
                if (message.obj != null) {
                    HomePageRequester.LoadResult result = (HomePageRequester.LoadResult)message.obj;
                    if (result.status == 1) {
                        WatchReplayEndFragment.this.replayAdapter.notifyDataSetChanged();
                    } else {
                        WatchReplayEndFragment.this.replayAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };
    /**
     * Set as the adapter's itemListener in initViews; items with an empty iconName are ignored,
     * and the rest open a live room with the item, the shared dataManager, the item's bitmap and
     * the fixed arguments 67, -1, 25, 25.
     */
    public AbsRecyclerViewAdapter.OnItemSelectedListener imageLoadListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(GameItem item, Bitmap bitmap, int position) {
            if (!TextUtils.isEmpty(item.iconName)) {
                WatchReplayEndFragment fragment = WatchReplayEndFragment.this;
                int defaultType = WatchReplayEndFragment.DEFAULT_TYPE;
                LiveRoomFragment.startLiveRoomWithPosition(fragment.attachedActivity, item, fragment.dataManager, bitmap, 67, -1, 25, 25);
            }

        }
    };

    public WatchReplayEndFragment() {
    }

    /**
     * Static and driven by the view tag, so a touch listener can pass the touched button's tag. It
     * does nothing when endInfo is null or the tag is not an Integer, or when the tag matches none
     * of the five drawables. Example: a button tagged R.drawable.grq in initViews leads to
     * startShare(endInfo, 101, 204); every branch uses 204 as the last argument.
     */
    public static void handleOptionSelected(WatchReplayEndFragment fragment, Object tag) {
        if (fragment.endInfo != null && tag instanceof Integer) {
            Integer resId = (Integer)tag;
            if (resId == R.drawable.dhj) {
                fragment.startShare(fragment.endInfo, 100, 204);
            } else if (resId == R.drawable.dhm) {
                fragment.startShare(fragment.endInfo, 106, 204);
            } else if (resId == R.drawable.grq) {
                fragment.startShare(fragment.endInfo, 101, 204);
            } else if (resId == R.drawable.fhq) {
                fragment.startShare(fragment.endInfo, 104, 204);
            } else if (resId == R.drawable.grh) {
                fragment.startShare(fragment.endInfo, 111, 204);
            }

        }
    }

    /**
     * Runs updateStatus with the inherited pageNo, entryFlag and pendingInfo, so endInfo and
     * hostActivity are refreshed before the lines below use them; hostActivity must already be
     * set, since the header reads hostActivity.currentFragment.totalCount.
     */
    @Override
    public void refreshPage() {
        this.updateStatus(pageNo, entryFlag, pendingInfo);
        if (this.rootView != null) {
            this.rootView.setVisibility(View.VISIBLE);
        }

        this.loadBackground();
        this.headerText.setAppText(TextValidator.format(this.hostActivity.currentFragment.totalCount));
        if (this.dataHolder != null) {
            this.coverImage2.loadImage(this.dataHolder.coverUrl, R.drawable.bzd);
        }

        GameItem item = this.endInfo;
        if (item != null) {
            int defaultValue = HttpRequestSender.DEFAULT;
            // Sent only when a room is known; the reply goes to a DatePickerHolder that is built
            // around this fragment.
            HttpRequestSender.Holder.INSTANCE.sendRequest(item.gameKey, item.gameId, 0, new DatePickerHolder(this));
        }

        // Loading is shown before the request is sent; it is hidden only when uiHandler later
        // receives what 234.
        this.showLoading();
        HomePageRequester dataMgr = this.dataManager;
        Handler handler = this.uiHandler;
        // Fails fast with a NullPointerException if dataManager has been cleared, before any
        // request leaves.
        Objects.requireNonNull(dataMgr);

        HttpManager.getInstance().send(new ListPageRequest(1, 18, new TaskLauncher(dataMgr, handler, 1)));
    }

    /**
     * Finds every view that the other methods use, builds the grid and share buttons, and sets the
     * footer text; it has to run before refreshPage or updateStatus touch these fields.
     */
    @Override
    public void initViews() {
        this.statusText2 = (LMTextView)this.findView(R.id.ljs);
        this.overlayView = this.findView(R.id.dpn);
        this.bgImage = (ShapeImageView)this.findView(R.id.lxq);
        this.coverImage2 = (ShapeImageView)this.findView(R.id.ip);
        this.titleText = (LMTextView)this.findView(R.id.frx);
        this.headerText = (LMTextView)this.findView(R.id.llp);
        this.dateText = (LMTextView)this.findView(R.id.llq);
        this.viewCountText = (LMTextView)this.findView(R.id.llm);
        this.extraText = (LMTextView)this.findView(R.id.lln);
        this.extraLabel = this.findView(R.id.dki);
        this.extraIcon = this.findView(R.id.bkd);
        this.retryView = this.findView(R.id.izf);
        this.firstButton = (BitmapGuardImageView) this.findView(R.id.dtm);
        this.secondButton = (BitmapGuardImageView) this.findView(R.id.dto);
        this.thirdButton = (BitmapGuardImageView) this.findView(R.id.dtp);
        this.vipButton = (BitmapGuardImageView) this.findView(R.id.dtn);
        this.footerText = (LMTextView)this.findView(R.id.izv);
        this.recyclerView2 = (RecyclerView)this.findView(R.id.ifv);
        RecyclerView list = this.recyclerView2;
        FragmentActivity activity = this.getActivity();
        // Three columns; with nested scrolling off and auto-measure on, the list sizes itself to
        // its content instead of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        list.setLayoutManager(layoutManager);
        this.recyclerView2.setNestedScrollingEnabled(false);
        this.recyclerView2.getLayoutManager().setAutoMeasureEnabled(true);
        this.recyclerView2.addItemDecoration(new ReplayItemOffsetDecoration());
        activity = this.getActivity();
        this.replayAdapter = new WatchReplayEndAdapter(activity);
        // The selection listener is attached before setAdapter, so the first bound items already
        // report selections.
        this.replayAdapter.itemListener = this.imageLoadListener;
        this.recyclerView2.setAdapter(this.replayAdapter);
        HomePageRequester dataMgr = this.dataManager;

        // XOR-decode the listener key
        byte another[];
        another=new byte[2];
        another[0]=(byte)73;
        another[1]=(byte)-110;
        byte array[];
        array=new byte[2];
        array[0]=(byte)127;
        array[1]=(byte)-91;

        // i walks the data bytes and j walks the mask, wrapping to 0 when it reaches the mask
        // length, so a short mask repeats over longer data; here both arrays hold 2 bytes, so j
        // never wraps. onDestroy builds its keys with the same loop.
        int i=0;
        int anotherlen=another.length;
        int arraylen=array.length;
        for(int j=0;i<anotherlen;j++,i++){
            if (j>=arraylen){
                j=0;
            }
            another[i]^=array[j];
        }
        // The adapter is registered under the decoded key, so dataManager's updates reach the
        // grid; onDestroy must remove it under its own decoded key.
        dataMgr.addListener(new String(another, StandardCharsets.UTF_8), this.replayAdapter);

        // Action 0 is ACTION_DOWN, so the first touch on the overlay finishes the host activity;
        // returning true for every event consumes the whole gesture, so views underneath never
        // receive it.
        this.overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view != null && event != null && event.getAction() == 0) {
                    LiveRoomActivity host = WatchReplayEndFragment.this.hostActivity;
                    if (host != null) {
                        host.finish();
                    }
                }

                return true;
            }
        });
        // Root clicks go to onClick, which only records the click for tracking.
        this.rootView.setOnClickListener(this);
        String value;
        // VIP users see only the VIP button; the three share buttons are hidden and get no touch
        // listeners.
        if (CommonsSDK.isVip()) {
            this.vipButton.setVisibility(View.VISIBLE);
            this.firstButton.setVisibility(View.GONE);
            this.secondButton.setVisibility(View.GONE);
            this.thirdButton.setVisibility(View.GONE);
            this.vipButton.setOnTouchListener(new ServiceTouchListener(this));
        } else {
            this.vipButton.setVisibility(View.GONE);
            UserManager manager = UserManager.instance;
            // Assumes getCurrentUser returns a user; the country code drives every branch below.
            value = manager.getCurrentUser().countryCode;

            // If any of these four checks matches, the final else applies: first hidden, grq
            // second, dhm third. In every branch the drawable set as the image is also set as the
            // tag, because handleOptionSelected reads the tag, not the image.
            if (!DeviceInfo2.isDefaultCountry(value) &&
                    !DeviceInfo2.isCodeThree(value) &&
                    !DeviceInfo2.isCodeOne(value) &&
                    !DeviceInfo2.isAnyKnownCode(value)) {

                // Only in this branch does the first button stay in the layout's visibility while
                // the third is hidden; order is grq, fhq, with dhj on the hidden third.
                if (DeviceInfo2.isCodeSeven(value)) {
                    this.firstButton.setImageResource(R.drawable.grq);
                    this.firstButton.setTag(R.drawable.grq);
                    this.secondButton.setImageResource(R.drawable.fhq);
                    this.secondButton.setTag(R.drawable.fhq);
                    this.thirdButton.setImageResource(R.drawable.dhj);
                    this.thirdButton.setTag(R.drawable.dhj);
                    this.thirdButton.setVisibility(View.GONE);
                } else if (DeviceInfo2.isCodeEight(value)) {
                    this.firstButton.setImageResource(R.drawable.dhj);
                    this.firstButton.setTag(R.drawable.dhj);
                    this.firstButton.setVisibility(View.GONE);
                    this.secondButton.setImageResource(R.drawable.fhq);
                    this.secondButton.setTag(R.drawable.fhq);
                    this.thirdButton.setImageResource(R.drawable.grq);
                    this.thirdButton.setTag(R.drawable.grq);
                } else if (!DeviceInfo2.isCodeFive(value) && !DeviceInfo2.isCodeFour(value) && !DeviceInfo2.isCodeNine(value)) {
                    // isSpecialCode shows grh and grq; any other code shows grq and dhm, the same
                    // pair as the outer else branch.
                    if (DeviceInfo2.isSpecialCode(value)) {
                        this.firstButton.setImageResource(R.drawable.dhj);
                        this.firstButton.setTag(R.drawable.dhj);
                        this.firstButton.setVisibility(View.GONE);
                        this.secondButton.setImageResource(R.drawable.grh);
                        this.secondButton.setTag(R.drawable.grh);
                        this.thirdButton.setImageResource(R.drawable.grq);
                        this.thirdButton.setTag(R.drawable.grq);
                    } else {
                        this.firstButton.setImageResource(R.drawable.dhj);
                        this.firstButton.setTag(R.drawable.dhj);
                        this.firstButton.setVisibility(View.GONE);
                        this.secondButton.setImageResource(R.drawable.grq);
                        this.secondButton.setTag(R.drawable.grq);
                        this.thirdButton.setImageResource(R.drawable.dhm);
                        this.thirdButton.setTag(R.drawable.dhm);
                    }
                } else {
                    this.firstButton.setImageResource(R.drawable.dhj);
                    this.firstButton.setTag(R.drawable.dhj);
                    this.firstButton.setVisibility(View.GONE);
                    this.secondButton.setImageResource(R.drawable.fhq);
                    this.secondButton.setTag(R.drawable.fhq);
                    this.thirdButton.setImageResource(R.drawable.dhm);
                    this.thirdButton.setTag(R.drawable.dhm);
                }
            } else {
                this.firstButton.setImageResource(R.drawable.dhj);
                this.firstButton.setTag(R.drawable.dhj);
                this.firstButton.setVisibility(View.GONE);
                this.secondButton.setImageResource(R.drawable.grq);
                this.secondButton.setTag(R.drawable.grq);
                this.thirdButton.setImageResource(R.drawable.dhm);
                this.thirdButton.setTag(R.drawable.dhm);
            }

            // Listeners are attached even to hidden buttons; each receives this fragment.
            this.firstButton.setOnTouchListener(new TagTouchListener(this));
            this.secondButton.setOnTouchListener(new TagSelectTouchListener(this));
            this.thirdButton.setOnTouchListener(new TagTouchListener2(this));
        }

        // Stored config value 5 is the footer text; a null or empty value falls back to the string
        // resource.
        value = ConfigKeys.getStoredValue(5);
        LMTextView footer = this.footerText;
        if (TextUtils.isEmpty(value)) {
            value = ResourceProvider.getInstance().getString(R.string.jbp);
        }

        footer.setAppText(value);
    }

    /**
     * Reloads hostActivity and endInfo from the host's currentFragment on every call, and casts the
     * activity, so a host that is not a LiveRoomActivity throws ClassCastException. When there is
     * no activity, the previous endInfo is kept. Nothing else happens when endInfo is null. The
     * ShareController is created only once. Status 0 sets text but leaves retryView alone, 1 to 4
     * also make it invisible, and other values change neither.
     */
    @Override
    public void updateStatus(int status, int flag, GameItem info) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            this.hostActivity = (LiveRoomActivity)activity;
            this.endInfo = this.hostActivity.currentFragment.roomInfo;
        }

        if (this.endInfo != null) {
            if (this.shareHelper == null) {
                this.shareHelper = new ShareController(this, 204);
            }

            if (status == 0) {
                this.statusText2.setAppText(R.string.ikn);
            } else if (status == 1) {
                this.retryView.setVisibility(View.INVISIBLE);
                this.statusText2.setAppText(R.string.jww);
            } else if (status == 2) {
                this.statusText2.setAppText(R.string.kwd);
                this.retryView.setVisibility(View.INVISIBLE);
            } else if (status == 3) {
                this.statusText2.setAppText(R.string.kwc);
                this.retryView.setVisibility(View.INVISIBLE);
            } else if (status == 4) {
                this.statusText2.setAppText(R.string.krv);
                this.retryView.setVisibility(View.INVISIBLE);
            }

            // Requests room details for the current gameId on every status update.
            this.loadRoomInfo(this.endInfo.gameId);
        }

    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.btb;
    }

    /**
     * super.onDestroy runs first; the listener is removed only if dataManager still exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.dataManager != null) {
            // XOR-decode the listener key
            byte first[] = {104, 46};
            byte firstMask[] = {94, 25};
            for (int i = 0, j = 0; i < first.length; i++, j++) {
                if (j >= firstMask.length) {
                    j = 0;
                }
                first[i] ^= firstMask[j];
            }
            this.dataManager.removeListener(new String(first, StandardCharsets.UTF_8), this.replayAdapter);

            byte second[] = {-69, -52};
            byte secondMask[] = {-115, -5};
            for (int i = 0, j = 0; i < second.length; i++, j++) {
                if (j >= secondMask.length) {
                    j = 0;
                }
                second[i] ^= secondMask[j];
            }
            // The adapter's dataList is released through HomePageDataMgr only when getListeners
            // returns null for the second key and an adapter exists, and the grid is then
            // refreshed so it no longer shows the released data.
            if (HomePageRequester.getListeners(new String(second, StandardCharsets.UTF_8)) == null && this.replayAdapter != null) {
                String tag = HomePageDataMgr.TAG;
                HomePageDataMgr.Holder.INSTANCE.releaseData(this.replayAdapter.dataKey);
                this.replayAdapter.notifyDataSetChanged();
                this.replayAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Does nothing without endInfo; the rank views appear only when hasRank is true, and the view
     * count is set only when dataHolder is present, otherwise the previous text stays.
     */
    @Override
    public void showRoomInfo() {
        if (this.endInfo != null) {
            this.titleText.setAppText(this.endInfo.title);
            this.dateText.setAppText(TextValidator.format(this.endInfo.date));
            if (this.endInfo.hasRank()) {
                this.extraLabel.setVisibility(View.VISIBLE);
                this.extraIcon.setVisibility(View.VISIBLE);
                this.extraText.setAppText(TextValidator.format(this.endInfo.rank));
            } else {
                this.extraLabel.setVisibility(View.GONE);
                this.extraIcon.setVisibility(View.GONE);
            }

            if (this.dataHolder != null) {
                this.viewCountText.setAppText(TextValidator.format(this.dataHolder.viewCount));
            }

        }
    }

    /**
     * Intentionally empty: this screen loads no follow state.
     */
    @Override
    public void loadFollowState() {
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only reports the click to the tracking helper; no other action is taken.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    static {
        // Runs once when the class loads.
        DEFAULT_TYPE = 0;
    }
}
