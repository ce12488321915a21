/*
 * Shows the screen a viewer sees over a live room once the room has ended: the anchor's cover, a
 * status line, a follow button and a two-column grid of recommended rooms, with an optional
 * countdown to the next room. onCreateView inflates the layout once and initViews binds the views
 * and registers the grid adapter with the page data manager. refreshPage then runs on every
 * onCreateView and calls updateStatus, which reads the ended room from the host LiveRoomActivity,
 * picks the status text and fetches room details. showEndInfo fills the shared list the grid
 * listens to, and the "more" button pages through the recommendations four at a time. Watch time
 * is measured from onStart until reportWatch, and the countdown runs on a main-looper Handler
 * until exitPage scrolls to the next room or finishes the activity.
 */
package app.share;

import app.session.UserProfile;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.cache4.PageEntry;
import app.chat.net.HttpRequestSender;
import app.text.StringUtils2;
import app.content.AnalyticsReporter;
import app.core3.AppManager;
import app.dialog20.HttpRequests;
import app.dialog20.RequestDispatcher;
import app.live.room.BaseActivity;
import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.live.ui3.SignedFormRequest;
import app.home2.ChatLauncher;
import app.home2.HomePageRequester;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.profile.ResourceInfo;
import app.res.ResourceProvider;
import app.session.CardInfo;
import app.profile.ProfileRequest.ProfileInfo;
import app.session.UserManager;
import app.share3.ShareController;
import app.session.ApiClient;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util.ActivityLauncher;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.util3.HashUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;
import homepage.cards.ItemActionListener;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.EndWatchAdapter;
import com.beldetia.live.activity.decoration.CommonItemOffsetDecoration;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.LoginActivity2;
public class EndWatchFragment extends SharePanelFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Passed as the event source name in the click, scroll and batch statistics this fragment
     * sends.
     */
    public static final String TAG = EndWatchFragment.class.getName();
    public String ownerName;
    public String ownerNick;
    /**
     * refreshPage passes this to updateStatus as the status code, and updateStatus also sends it
     * in its statistics submissions, once as is and once plus one.
     */
    public int pageNo = 0;

    /**
     * Feeds the grid adapter, which initViews registers as a listener under a decoded key and
     * onDestroy removes again. A grid tap also passes it along as the list source for the room
     * being opened.
     */
    public HomePageRequester watchDataMgr = new HomePageRequester();
    /**
     * Recommendation entries taken from the last showEndInfo call. The "more" button consumes them
     * from the front.
     */
    public List<PageEntry> items;
    /**
     * The status last passed to updateStatus. loadFollowState does nothing while it is 1.
     */
    public int state;
    public int source;
    /**
     * Passed by refreshPage to updateStatus as the count that is compared against the configured
     * limit.
     */
    public int entryFlag;
    public View rootView;
    public LiveRoomActivity hostActivity;
    public boolean isLiving = false;
    public LMTextView actionText;
    public GameItem endInfo;
    public ShapeImageView coverImage;
    public ShapeImageView followIcon;
    public LMTextView subtitleText;
    public ShapeImageView bgImage;
    public LMTextView statusText;
    public LMTextView infoText;
    public View closeView;
    public RecyclerView recyclerView;
    public EndWatchAdapter adapter;
    public LMTextView moreButton;
    /**
     * Passed to updateStatus as the fallback source for the subtitle and cover. While it is of
     * type eleven, the "more" button does nothing.
     */
    public GameItem pendingInfo = null;
    /**
     * When true the follow icon is hidden. A click flips it before the server replies.
     */
    public boolean followed;
    public ProfileInfo profileInfo;
    /**
     * A value of 4 maps to step flag 2 in updateStatus; any other value maps to 1.
     */
    public int playStep;
    /** The orientation of the room the viewer watched, handed over when the room ends. */
    public int sourceType;
    /** The anchor of the room that ended. */
    public UserProfile dataHolder;
    /**
     * Set by showEndInfo. A grid tap opens a room only while its bid list is non-empty.
     */
    public ResourceInfo roomData;
    /**
     * Set to null once the countdown is cancelled by a touch or by onDestroy, so later refreshPage
     * calls skip the countdown.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before exitPage. initViews overwrites it from configuration, with 0 as the
     * default.
     */
    public int countdown = 5;
    /**
     * Each run decrements the counter and schedules itself one second later. At zero it blanks the
     * text and calls exitPage. Starting from 5, the runs at 1 to 4 seconds show 4, 3, 2 and 1, and
     * the run at 5 seconds exits.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            String appendIntAndString = TextBuilder.appendIntAndString(new StringBuilder(), countdown, "");
            Spanned fromHtml = Html.fromHtml(ResourceProvider.getInstance().getFormattedString(R.string.fhg, appendIntAndString));
            if (countdown == 0) {
                fromHtml = Html.fromHtml("");
                handler.removeCallbacks(this);
                exitPage();
            } else {
                handler.postDelayed(this, 1000L);
            }
            // The view can be missing, so the handler chain keeps running even when there is no
            // text to update.
            LMTextView tv = countdownText;
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
                countdownText.setAppText(fromHtml);
            }
        }
    };
    /**
     * Decided in initViews from the viewer's token hash and a configuration value.
     */
    public boolean hasCountdown;
    public LMTextView countdownText;
    public LMTextView tipText;
    public LMTextView shareText;
    public LMTextView countText;
    public BitmapGuardImageView avatarView;
    public StatsReporter reporter = new StatsReporter();
    /**
     * -1 means no watch interval is open. onStart opens one and reportWatch closes it.
     */
    public long startTime = -1L;
    public long watchDuration;

    // XORs the first count bytes of data with the repeating key, in place, and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Valid only after onCreateView has inflated rootView; before that rootView is null.
     */
    public View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    public void refreshPage() {
        // On a fresh fragment this first call returns early, because hostActivity and endInfo are
        // only set by updateStatus below; the second call after it then runs with both set.
        loadFollowState();
        updateStatus(pageNo, entryFlag, pendingInfo);
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }

        loadFollowState();
        loadBackground();
        // Fetches extra details about the ended room by its key and id; EndInfoCallback handles
        // the reply.
        if (endInfo != null && !TextUtils.isEmpty(endInfo.gameId)) {
            HttpRequestSender.Holder.INSTANCE.sendRequest(endInfo.gameKey, endInfo.gameId, 1, new EndInfoCallback(this));
        }
        // Clearing every pending message first ensures only one countdown chain runs when the view
        // is re-created. If the configured countdown is already 0, the page exits at once.
        if (hasCountdown && handler != null && countdownText != null) {
            if (countdown > 0) {
                String appendIntAndString = TextBuilder.appendIntAndString(new StringBuilder(), countdown, "");
                Spanned fromHtml = Html.fromHtml(ResourceProvider.getInstance().getFormattedString(R.string.fhg, appendIntAndString));
                countdownText.setAppText(fromHtml);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(countdownTask, 1000L);
            } else {
                handler.removeCallbacks(countdownTask);
                exitPage();
            }
        }
    }

    /**
     * Skipped for status 1, for a destroyed host, and when the viewer's token equals the anchor
     * key, that is, the viewer is the anchor. The reply is applied on the main thread. Only a
     * status other than 1 is acted on: it clears followed and shows the button. A status of 1
     * leaves the current state unchanged.
     */
    public void loadFollowState() {
        if (state != 1 && endInfo != null) {
            BaseActivity activity = hostActivity;
            if (activity != null && !activity.destroyed) {
                if (UserManager.instance.getToken().equals(endInfo.gameKey)) {
                    return;
                }
                RequestDispatcher requestDispatcher = new RequestDispatcher();
                requestDispatcher.baseUrl = endInfo.gameId;
                requestDispatcher.tag = this.buildInstanceTag();
                requestDispatcher.request(endInfo.gameKey, new RequestDispatcher.ResultCallback() {
                    @Override
                    public void onSuccess(final Object result) {
                        if (result != null && result instanceof CardInfo) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    boolean flag = ((CardInfo) result).status == 1;
                                    if (!flag) {
                                        if (followed != flag) {
                                            followed = flag;
                                        }
                                        refreshFollowButton();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(hostActivity, R.string.guc, Toast.LENGTH_SHORT);
                    }
                }, 0);
            }
        }
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through findView.
     */
    public void initViews() {
        infoText = (LMTextView) findView(R.id.llq);
        actionText = (LMTextView) findView(R.id.btr);
        statusText = (LMTextView) findView(R.id.ljs);
        followIcon = (ShapeImageView) findView(R.id.mix);
        coverImage = (ShapeImageView) findView(R.id.frw);
        subtitleText = (LMTextView) findView(R.id.frx);
        coverImage.setImageResource(R.drawable.hfc);
        closeView = findView(R.id.dpn);
        bgImage = (ShapeImageView) findView(R.id.wt);
        recyclerView = (RecyclerView) findView(R.id.bts);
        moreButton = (LMTextView) findView(R.id.btv);
        shareText = (LMTextView) findView(R.id.btq);
        countText = (LMTextView) findView(R.id.bto);
        tipText = (LMTextView) findView(R.id.btn);
        avatarView = (BitmapGuardImageView) findView(R.id.btp);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new EndWatchAdapter(getContext(), watchDataMgr);
        recyclerView.setAdapter(adapter);
        // Two columns with a 6dp offset between cells.
        recyclerView.addItemDecoration(new CommonItemOffsetDecoration(2, ScreenUtils.dpToPixelsRounded(6.0F)));
        // The same decoded key is used by showEndInfo, so the lists it fills reach this adapter.
        watchDataMgr.addListener(xorDecode(new byte[]{-19, 115}, new byte[]{-38, 75}, 2), adapter);
        followIcon.setOnClickListener(this);
        closeView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        rootView.setOnClickListener(this);
        countdownText = (LMTextView) findView(R.id.lgj);
        View onTouch = findView(R.id.kau);
        onTouch.setOnTouchListener(this);
        // The countdown is enabled only for a logged-in viewer. The second-to-last character of
        // the token hash is looked up in a configured string: a hash ending in "…a7" checks for
        // "a". An empty token, a hash shorter than 4 characters or an empty configuration value
        // all leave it disabled.
        String token = UserManager.instance.getToken();
        String md5 = HashUtils.hashString(token);
        boolean hasFollow = false;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(md5) && md5.length() >= 4) {
            String substring = md5.substring(md5.length() - 2, md5.length() - 1);
            String checkText = DeviceChecks.firstText;
            String section = xorDecode(new byte[]{}, new byte[]{113, -42}, 13);
            String key = StringUtils2.getString(section, xorDecode(new byte[]{}, new byte[]{68, -37}, 10), "");
            if (!TextUtils.isEmpty(key)) {
                hasFollow = key.contains(substring);
            }
        }
        hasCountdown = hasFollow;
        String checkText = DeviceChecks.firstText;
        String countdownSection = xorDecode(new byte[]{}, new byte[]{11, -77}, 13);
        // The countdown length comes from configuration and defaults to 0.
        countdown = StringUtils2.getInt(countdownSection, xorDecode(new byte[]{}, new byte[]{-102, -121}, 9), 0);
        adapter.itemActionListener = new ItemActionListener() {
            @Override
            public void onAction(byte action, Object data, int position) {
                // Only action 37 on a room item opens a room. Before opening, two cached lists are
                // cleared and the ended room's bid items are put into a list, then the tapped room
                // is opened, the click is logged, and the watch interval is closed with source 3.
                if (data instanceof GameItem && action == 37) {
                    if (roomData != null && roomData.bidList.size() > 0) {
                        HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
                        String firstKey = xorDecode(new byte[]{-8, 11}, new byte[]{-49, 51}, 2);
                        mgr.roomCache.remove(firstKey);
                        mgr.requestCache.remove(firstKey);
                        mgr.clearStorage(firstKey);
                        String secondKey = xorDecode(new byte[]{}, new byte[]{-44, 74}, 3);
                        mgr.roomCache.remove(secondKey);
                        mgr.requestCache.remove(secondKey);
                        mgr.clearStorage(secondKey);
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < roomData.bidList.size(); ++i) {
                            GameItem bidItem = roomData.bidList.get(i);
                            HomePageDataMgr.DataMgrHolder.INSTANCE.putItem(xorDecode(new byte[]{}, new byte[]{97, 17}, 3), bidItem);
                        }
                        GameItem item = (GameItem) data;
                        LiveRoomFragment.startLiveRoomWithPosition(attachedActivity, item, watchDataMgr, null, 113, -1, 113, 113);
                        byte flag = reporter.computeFlag(item, (byte) 0);
                        reporter.sendEvent(TAG, 113, item.gameId, item.gameKey,
                                (short) position, (byte) 3, StatsReporter.gameIdOf(item), StatsReporter.gameKeyOf(item), flag,
                                item.subType, (byte) 2);
                        reportWatch(3);
                    }
                }
            }
        };
    }

    /**
     * Removes entries from the front. The count is clamped to the size, so with 3 entries and a
     * count of 4, all 3 go. A null or empty list is left alone.
     */
    public final void removeItems(int count) {
        if (items != null && items.size() > 0) {
            if (items.size() < count) {
                count = items.size();
            }
            for (int i = 0; i < count; ++i) {
                PageEntry entry = items.get(0);
                items.remove(entry);
            }
        }
    }

    /**
     * Runs at most once per interval, because startTime is reset to -1 here and only onStart sets
     * it again. The report holds the viewer id (empty when there is no token), the fixed type 113,
     * the duration in milliseconds and the source code: 3 for a grid tap, 4 for close.
     */
    public final void reportWatch(int from) {
        if (startTime != -1L) {
            watchDuration = System.currentTimeMillis() - startTime;
            startTime = -1L;
            MetricsReporter metrics = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            String userKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            String accountId = UserManager.instance.getToken();
            metrics.putString(userKey, accountId == null ? "" : accountId);
            String typeKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            metrics.extras.put(typeKey, Byte.valueOf((byte) 113));
            String durationKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            metrics.extras.put(durationKey, Long.valueOf(watchDuration));
            String fromKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            metrics.extras.put(fromKey, Integer.valueOf(from));
            metrics.send();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == followIcon) {
            // The follow intent is reported only when the viewer is not already following.
            if (!followed && endInfo != null) {
                AnalyticsReporter.reportStatus(2, 10, endInfo.gameKey, UserManager.instance
                        .getToken(), -1);
            }
            // A viewer who is not logged in is sent to login and the state stays unchanged.
            if (!UserManager.instance.isLevelSet()) {
                LoginActivity2.startLoginDefault(getActivity(), 2, 4);
            } else {
                // Flips the state and updates the button before the request, then sends the new
                // value; FollowCallback handles the server reply.
                final boolean toggled;
                if (followed != (toggled = !followed)) {
                    followed = toggled;
                }
                refreshFollowButton();
                HttpRequests.requestWithType(endInfo.gameKey, followed, 10, new FollowCallback(this));
            }
        } else if (v == closeView) {
            StatsReporter.logEvent(1731, "");
            if (hostActivity != null) {
                hostActivity.finish();
            }
            reportWatch(4);
        } else if (v == moreButton) {
            StatsReporter.logEvent(1730, "");
            if (pendingInfo == null || !pendingInfo.isTypeEleven()) {
                // Clears the shared list, then puts in up to four entries from the front and logs
                // the first child of each as shown, so each entry needs at least one child. With
                // 10 entries: the first click shows 0 to 3 and removes them, leaving 6; the second
                // removes 4 more, leaving 2; the third shows those 2 and hides the button instead
                // of removing them.
                if (items != null && items.size() > 0 && recyclerView != null && adapter != null && moreButton != null) {
                    HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
                    String cacheKey = xorDecode(new byte[]{-116, -9}, new byte[]{-69, -49}, 2);
                    mgr.roomCache.remove(cacheKey);
                    mgr.requestCache.remove(cacheKey);
                    mgr.clearStorage(cacheKey);
                    int count;
                    if (items.size() >= 4) {
                        count = 4;
                    } else {
                        count = items.size();
                    }
                    ArrayList<GameItem> shownItems = new ArrayList<>();
                    for (int i = 0; i < count; ++i) {
                        PageEntry entry = items.get(i);
                        shownItems.add(entry.children.get(0));
                        HomePageDataMgr.DataMgrHolder.INSTANCE.putEntry(xorDecode(new byte[]{-1, 45}, new byte[]{-56, 21}, 2), entry);
                    }

                    reporter.logScroll(recyclerView.getScrollState(), recyclerView, adapter.getItems(), TAG);
                    reporter.logBatch((byte) 1, xorDecode(new byte[]{}, new byte[]{-99, -47}, 3), shownItems, 113, (byte) 113, TAG);
                    adapter.notifyDataSetChanged();
                    if (items.size() > 4) {
                        removeItems(count);
                    } else {
                        // INVISIBLE keeps the button's layout space, so the grid does not shift.
                        moreButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (v == coverImage) {
            // Opens the anchor's user page for the ended room. requireNonNull throws if the
            // session has no helper.
            if (endInfo == null) {
                return;
            }
            ActivityHelper helper = SessionManager.getInstance().session;
            Activity h = attachedActivity;
            GameItem info = endInfo;
            String userId = info.gameKey;
            Objects.requireNonNull((ActivityLauncher) helper);
            ChatLauncher.openUserPage(h, userId, info, 0, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding makes the grid cells lay out again for the new configuration.
        RecyclerView.Adapter recAdapter = adapter;
        if (recAdapter != null) {
            recAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused if the fragment's view is created again, so the
        // bindings from initViews stay in place; refreshPage still runs each time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
        }
        refreshPage();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter. When no listeners remain under the key, the cached list for it is
        // cleared as well.
        if (watchDataMgr != null) {
            byte[] typed = new byte[]{0x45, -123};
            String value = CryptoTables.tableL.decode(typed, new byte[]{});
            watchDataMgr.removeListener(value, adapter);
            if (HomePageRequester.getListeners(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) == null && adapter != null) {
                HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
                String value2 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                mgr.roomCache.remove(value2);
                mgr.requestCache.remove(value2);
                mgr.clearStorage(value2);
                adapter.notifyDataSetChanged();
            }
        }
        // Stops the countdown for good; handler is nulled, so nothing can reschedule it.
        if (hasCountdown && handler != null) {
            handler.removeCallbacksAndMessages(null);
            countdownTask = null;
            handler = null;
        }
    }

    @Override
    public boolean isVisibleFlag() {
        View view1 = rootView;
        return view1 != null && view1.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only opens an interval if none is open, so an interval that has not been reported keeps
        // its original start.
        if (startTime == -1L) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first press while the countdown is enabled hides it and cancels it permanently, and
        // clears the host's forward-swipe flag. Returning false lets the touch carry on to other
        // handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN && hasCountdown) {
            countdownText.setVisibility(View.GONE);
            if (hasCountdown && handler != null) {
                handler.removeCallbacksAndMessages(null);
                countdownTask = null;
                handler = null;
            }
            if (getActivity() instanceof LiveRoomActivity) {
                LiveRoomActivity activity = (LiveRoomActivity) getActivity();
                if (activity != null) {
                    activity.isSwipeForward = false;
                }
            }
        }
        return false;
    }

    public void loadBackground() {
        // Loads the cover, blurs it on the main thread and uses it as the background. On failure
        // the background is left as it was.
        if (endInfo != null && !TextUtils.isEmpty(endInfo.coverUrl)) {
            CommonsSDK.loadBitmap(endInfo.coverUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String url, View view, final Bitmap bitmap) {
                    MainHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap blurred = LMBitmapHelper.blurBitmap(bitmap, 3, true);
                            bgImage.setImageBitmap(blurred);
                        }
                    });
                }

                @Override
                public void onLoadingFailed(String url, View view, RefreshLayoutHelper reason) {
                }
            });
        }
    }

    public void loadRoomInfo(String id) {
        // An empty id sends no request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String token = UserManager.instance.getToken();
        SignedFormRequest request = new SignedFormRequest(token, id, 0, true, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                // Acts only on result code 1 with a JSON body whose status field is 200. The room
                // is parsed from a nested object and keeps the display name and subtitle of the
                // previous endInfo. endInfo is replaced only when parsing yields a room. JSON
                // errors or another status show nothing.
                if (code == 1 && result != null && result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    boolean success = true;
                    try {
                        if (json.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{(byte) 0x39, (byte) 255})) == 200) {
                            String outerKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                            JSONObject obj = (JSONObject) json.get(outerKey);
                            String innerKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                            JSONObject data = obj.getJSONObject(innerKey);
                            GameItem info = GameItem.fromJson(data);

                            if (endInfo != null && info != null) {
                                info.displayName = endInfo.displayName;
                                info.subtitle = endInfo.subtitle;
                            }

                            if (info != null) {
                                endInfo = info;
                            }
                        } else {
                            success = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        success = false;
                    }
                    if (success) {
                        // Nothing is shown once the host activity is gone.
                        if (!isActivityAlive()) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showRoomInfo();
                            }
                        });
                    }
                }
            }
        });
        HttpManager.getInstance().enqueue(request);
    }

    /**
     * Replaces the shared list under the adapter's key with the room's tracker entries and
     * notifies the listeners. Null trackers leave the list empty but still notify.
     */
    public void showEndInfo(ResourceInfo info) {
        roomData = info;
        items = info.trackers;
        String key = xorDecode(new byte[]{-19, 115}, new byte[]{-38, 75}, 2);
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        mgr.clearData(key);
        if (items != null) {
            for (PageEntry entry : items) {
                mgr.addEntry(key, entry);
            }
        }
        mgr.notifyChanged(key);
    }

    public final void refreshFollowButton() {
        // Needs an attached host, because the response callbacks can arrive after the fragment has
        // been detached.
        if (hostActivity != null && followIcon != null && getActivity() != null) {
            int visibility = followed ? View.GONE : View.VISIBLE;
            followIcon.setVisibility(visibility);
        }
    }

    public void showRoomInfo() {
        if (endInfo == null) {
            return;
        }
        // Both branches show the same views; only the source of the info text differs, the rank
        // type when a rank exists and the rating type otherwise.
        if (endInfo.hasRank()) {
            actionText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            TextHelper.setAppTextFromBuilder(new StringBuilder(), endInfo.rankType, "", infoText);
        } else {
            actionText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            TextHelper.setAppTextFromBuilder(new StringBuilder(), endInfo.ratingType, "", infoText);
        }
        subtitleText.setAppText(endInfo.endText);
        String url = endInfo.coverUrl;
        coverImage.loadImage(url, R.drawable.hfc);
    }

    /**
     * Inside a LiveRoomActivity it first tries to scroll to the next room, and marks the swipe as
     * forward on success. When the scroll fails, or the host is another activity, the host is
     * finished.
     */
    public final void exitPage() {
        if (getActivity() instanceof LiveRoomActivity) {
            LiveRoomActivity activity = (LiveRoomActivity) getActivity();
            boolean scroll = activity.scrollToNextRoom();
            if (scroll) {
                activity.isSwipeForward = true;
            }
            if (!scroll && hostActivity != null) {
                hostActivity.finish();
            }
        } else {
            if (hostActivity != null) {
                hostActivity.finish();
            }
        }
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.btd;
    }

    public void updateStatus(int status, int count, final GameItem info) {
        // The host is cast to LiveRoomActivity, so any other host type throws here; the ended room
        // is read from its current fragment.
        FragmentActivity activity = getActivity();
        state = status;
        if (activity != null) {
            hostActivity = (LiveRoomActivity) activity;
            endInfo = hostActivity.currentFragment.roomInfo;
        }
        if (endInfo != null) {
            isLiving = endInfo.isFreeType();
            // Created once. The share type is 203 for free-type rooms and 204 otherwise.
            if (shareHelper == null) {
                int type = isLiving ? 203 : 204;
                shareHelper = new ShareController(this, type);
            }
            int textRes = R.string.krw;
            // Statuses 1 to 4 and 6 to 9 enlarge the status text to 18dp. Status 6 keeps the
            // default text, and unknown statuses fall back to the same text as status 2.
            if (status == 0) {
                if (endInfo.isTypeEleven()) {
                    textRes = R.string.ddj;
                } else if (!isLiving) {
                    textRes = R.string.ikn;
                } else {
                    textRes = R.string.esi;
                }
            } else if (status == 1) {
                textRes = R.string.jww;
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            } else if (status == 2) {
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                textRes = R.string.esi;
            } else if (status == 3) {
                textRes = R.string.kwc;
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            } else if (status == 4) {
                textRes = R.string.krv;
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            } else if (status == 6) {
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            } else if (status == 7) {
                if (!TextUtils.isEmpty(ownerName) && !TextUtils.isEmpty(ownerNick)) {
                    String text = ResourceProvider.getInstance().getFormattedString(R.string.abe, ownerName, ownerNick);
                    statusText.setAppText(text);
                } else {
                    statusText.setAppText(R.string.krw);
                }
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                textRes = R.string.esi;
            } else if (status == 8) {
                textRes = R.string.ddk;
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            } else if (status == 9) {
                textRes = R.string.hve;
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            } else {
                textRes = R.string.esi;
            }
            statusText.setAppText(textRes);
            long countValue = count;
            String section = xorDecode(new byte[]{}, new byte[]{79, 89}, 6);
            String limitKey = xorDecode(new byte[]{}, new byte[]{115, 91}, 14);
            // Below the configured limit (default 50000) the room details are fetched: a count of
            // 120 triggers loadRoomInfo. At or above it, no request is made and the subtitle and
            // cover come from the passed item, if there is one.
            if (countValue < StringUtils2.getLong(section, limitKey, 50000L)) {
                loadRoomInfo(endInfo.gameId);
            } else if (info != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(info.endText)) {
                            subtitleText.setAppText(info.endText);
                        }
                        if (!TextUtils.isEmpty(info.coverUrl)) {
                            String url = info.coverUrl;
                            coverImage.loadImage(url, R.drawable.hfc);
                        }
                    }
                });
            }
            // Free-type rooms send an extra statistic with pageNo plus one. That step overwrites
            // playStep with 2 if it was 4 and with 1 otherwise, so the submission below then
            // always sees step flag 1 for them.
            if (endInfo.isFreeType()) {
                if (playStep == 4) {
                    playStep = 2;
                } else {
                    playStep = 1;
                }
                String roomId = endInfo.gameId;
                byte[] firstBytes = new byte[]{-101};
                String first = xorDecode(firstBytes, new byte[]{-86, 119}, firstBytes.length);
                byte[] secondBytes = new byte[]{109};
                String second = xorDecode(secondBytes, new byte[]{93, -78}, secondBytes.length);
                ApiClient.submitStat(2, roomId, first, second, UserManager.instance.getToken(), pageNo + 1, endInfo.streamType, "", playStep, source);
            }
            int step = playStep;
            int statSource = source;
            GameItem current = endInfo;
            if (current != null) {
                // For other rooms playStep is unchanged, so 4 gives flag 2 and any other value
                // gives 1.
                int stepFlag = step == 4 ? 2 : 1;
                String roomId = current.gameId;
                String first = xorDecode(new byte[]{-73}, new byte[]{-122, -126}, 1);
                String second = xorDecode(new byte[]{-85}, new byte[]{-101, -51}, 1);
                ApiClient.submitStat(2, roomId, first, second, UserManager.instance.getToken(), pageNo, endInfo.streamType, "", stepFlag, statSource);
            }
        }
    }
}
