/*
 * Shows recommended users in a three-column grid and lets the user follow them, follow through
 * text typed into inputEdit, page through them, or go straight home. onCreate wires the views and
 * sends the feed request. Request results come back as Message objects on uiHandler: what 10 fills
 * the adapter, and what 11 finishes a follow. recommendUsers is the same list the adapter's
 * listener reaches through its target; it is cleared when a new list loads or the page changes,
 * and both updateFollowButton and followRecommendUsers read it. Back presses are ignored, so the
 * screen is left through jumpToHome.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.live.room.BaseActivity;
import callback.ResultCallback;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.click.CallbackDispatcher2;
import app.live.ui3.StringHolder;
import app.dialog15.ClipboardCodeReader;
import app.dialog15.DebugFlags;
import follow.InputWatcher;
import app.dialog15.MessageResultHandler;
import le0.c_2;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.ads.query.RefreshLayoutHelper;
import app.content.AnalyticsReporter;
import netapi.request.FeedRequest;
import netapi.request.LoginRequest;
import ui.statusbar.StatusBarHelper;
import thread.ThreadUtils;
import app.ui.listeners2.ToastHelper;
import app.session.CardInfo;
import app.session.LiveApi;
import app.session.UserInfo2;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.AppUtils;
import app.async.MainHandler;
import app.util.StatsReporter;

import com.beldetia.common.http.HttpManager;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecommendFollowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from EXTRA_TYPE with a default of 1; every metric maps 1 to 1 and any other value to 3.
     */
    public int recommendType;
    /**
     * Read from EXTRA_SOURCE with a default of 1 and reported unchanged.
     */
    public int sourceType;
    /**
     * Handed to the adapter as its reportSource in onCreate.
     */
    public static final String TAG_SOURCE;
    /**
     * start writes and onCreate reads these same keys, so the two always agree.
     */
    public static final String EXTRA_TYPE;
    public static final String EXTRA_SOURCE;

    public RecommendAdapter adapter;
    public RecyclerView recyclerView;
    public TextView changeButton;
    public TextView followAllButton;
    public View turnOffView;
    public Dialog dialog;
    public LMEditText inputEdit;
    public boolean asFromPaste;
    /**
     * Never null, since it is initialised here and only cleared afterwards, but the code still
     * checks it for null in places.
     */
    public List<CardInfo> recommendUsers = new ArrayList<>();
    /**
     * Still null when onCreate copies it into adapter.reporter; followRecommendUsers creates it
     * later only if it is still null.
     */
    public StatsReporter pager = null;
    /**
     * The joined id string of the last follow request, read again when that request succeeds.
     */
    public String followUids;

    /**
     * Bound to the main looper, so callbacks from other threads are handled on the UI thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive while the activity is finishing or destroyed are dropped.
            if (msg != null && !isFinishing() && !isDestroyed()) {
                if (msg.what == 10) {
                    // The list replaces the adapter's items only when it is non-empty; an empty
                    // success keeps the old page.
                    if (msg.arg1 == 1 && msg.obj instanceof List) {
                        List list = (List) msg.obj;
                        if (list.size() > 0) {
                            recommendUsers.clear();
                            RecommendAdapter recommendAdapter = adapter;
                            if (!list.isEmpty()) {
                                recommendAdapter.items = list;
                                // Paging restarts from the first page of the new list.
                                recommendAdapter.pageIndex = 0;
                                // Nine users per page, plus one page for any remainder.
                                recommendAdapter.pageCount = list.size() / 9 + (list.size() % 9 == 0 ? 0 : 1);
                                recommendAdapter.reportItems(list, true);
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs on every successful reply, empty or not, because the selection may
                        // have been cleared above.
                        updateFollowButton(RecommendFollowActivity.this);
                        return;
                    }
                    // A failed or non-list reply falls through to here. A tip is shown from two
                    // strings rebuilt by XOR with a repeating key, and the button is left as it
                    // was.
                    byte[] tipData = {-99, -80};
                    byte[] tipKey = {-39, -27};
                    for (int pos = 0, keyIndex = 0; pos < 2; pos++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        tipData[pos] ^= tipKey[keyIndex];
                    }
                    String tipText = new String(tipData, StandardCharsets.UTF_8);
                    String[] tipArgs = new String[1];
                    byte[] argData = {-72};
                    byte[] argKey = {-119, -26};
                    for (int pos = 0, keyIndex = 0; pos < 1; pos++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        argData[pos] ^= argKey[keyIndex];
                    }
                    tipArgs[0] = new String(argData, StandardCharsets.UTF_8);
                    ToastHelper.showTip(tipText, tipArgs);
                } else if (msg.what == 11) {
                    dismissLoading();
                    if (msg.arg1 == 1) {
                        showToast(R.string.cth);
                        // One metric event is sent per followed user, and null entries are
                        // skipped.
                        if (recommendUsers != null && !recommendUsers.isEmpty()) {
                            for (int i = 0; i < recommendUsers.size(); i++) {
                                CardInfo cardInfo = recommendUsers.get(i);
                                if (cardInfo != null) {
                                    List<String> tagList = cardInfo.tags;
                                    String tags;
                                    if (tagList != null) {
                                        // Tags are joined with the separator between them only, so
                                        // tags a, b, c become a, separator, b, separator, c.
                                        StringBuilder builder = new StringBuilder();
                                        for (int tagIndex = 0; tagIndex < tagList.size(); tagIndex++) {
                                            builder.append(tagList.get(tagIndex));
                                            if (tagIndex != tagList.size() - 1) {
                                                byte[] separator = {-128};
                                                byte[] separatorKey = {-84, 89};
                                                for (int pos = 0, keyIndex = 0; pos < 1; pos++, keyIndex++) {
                                                    if (keyIndex >= 2) {
                                                        keyIndex = 0;
                                                    }
                                                    separator[pos] ^= separatorKey[keyIndex];
                                                }
                                                builder.append(new String(separator, StandardCharsets.UTF_8));
                                            }
                                        }
                                        tags = builder.toString();
                                    } else {
                                        tags = "";
                                    }
                                    // Any recommendType other than 1 is reported as 3.
                                    int source = recommendType == 1 ? 1 : 3;
                                    UserProfile userInfo = cardInfo.profile;
                                    String userId = userInfo.userId;
                                    int userType = cardInfo.cardType;
                                    // Online users report 1 and offline users report 2.
                                    int online = userInfo.online ? 1 : 2;

                                    MetricsReporter newSendOnly = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

                                    newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(source));
                                    String tokenKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                    String token = UserManager.instance.getToken();
                                    // A missing token or user id is sent as empty text rather than
                                    // null.
                                    if (token == null) {
                                        token = "";
                                    }
                                    newSendOnly.putString(tokenKey, token);
                                    String userIdKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                    if (userId == null) {
                                        userId = "";
                                    }
                                    newSendOnly.putString(userIdKey, userId);
                                    newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(userType));
                                    newSendOnly.putString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), tags);
                                    String typeMetric = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                    f0_2.l(online, newSendOnly.fields, typeMetric, newSendOnly);
                                }
                            }
                        }
                        // A null entry or a null profile ends this loop, so the users after it are
                        // not reported here.
                        if (recommendUsers != null && !recommendUsers.isEmpty()) {
                            for (CardInfo item : recommendUsers) {
                                if (item == null) {
                                    break;
                                }
                                UserInfo2 userInfo = item.profile;
                                if (userInfo == null) {
                                    break;
                                }
                                AnalyticsReporter.reportIfLoggedIn(true, 9, userInfo.userId);
                            }
                        }
                        // followUids is passed on only when the follow call was actually built
                        // with ids.
                        if (!TextUtils.isEmpty(RecommendFollowActivity.this.followUids)) {
                            c_2.c().j(new StringHolder(RecommendFollowActivity.this.followUids));
                        }
                        // Success always leaves the page for home.
                        jumpToHome();
                    } else {
                        // On failure a tip is shown and the user stays on this page to retry.
                        byte[] tipData = {-87, 58};
                        byte[] tipKey = {-19, 111};
                        for (int pos = 0, keyIndex = 0; pos < 2; pos++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            tipData[pos] ^= tipKey[keyIndex];
                        }
                        String tipText = new String(tipData, StandardCharsets.UTF_8);
                        String[] tipArgs = new String[1];
                        byte[] argData = {15};
                        byte[] argKey = {63, 112};
                        for (int pos = 0, keyIndex = 0; pos < 1; pos++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            argData[pos] ^= argKey[keyIndex];
                        }
                        tipArgs[0] = new String(argData, StandardCharsets.UTF_8);
                        ToastHelper.showTip(tipText, tipArgs);
                    }
                }
            }

        }
    };

    /**
     * The button is enabled when users are selected or the input has text, matching the two
     * branches of the follow-all click.
     */
    public static void updateFollowButton(RecommendFollowActivity recommendFollowActivity) {
        TextView textView = recommendFollowActivity.followAllButton;
        boolean enable = recommendFollowActivity.hasRecommendUsers() || !TextUtils.isEmpty(recommendFollowActivity.inputEdit.getText()) ? true : false;
        textView.setEnabled(enable);
    }

    public static void start(Activity context, int type, int dialogType) {
        // A missing, finishing or destroyed caller starts nothing.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            try {
                Intent intent = BaseActivity.createIntent(context, RecommendFollowActivity.class);
                intent.putExtra(EXTRA_TYPE, type);
                intent.putExtra(EXTRA_SOURCE, dialogType);
                context.startActivity(intent);
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            }

        }
    }

    public RecommendFollowActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fw);
        StatusBarHelper.setStatusBarColor(this, -1);
        ((LinkedList) RefreshLayoutHelper.getSharedInstance().container).add(new WeakReference<>(this));
        this.recommendType = this.getIntent().getIntExtra(EXTRA_TYPE, 1);
        this.sourceType = this.getIntent().getIntExtra(EXTRA_SOURCE, 1);
        Preferences instance = Preferences.getInstance(AppManager.application.getApplicationContext());

        // Stores true under a key built with the current token and ending in Preferences.KEY_PATH.
        instance.saveFlag(f0_2.i(instance, UserManager.instance.getToken()).append(Preferences.KEY_PATH).toString(), true);

        // The listener wraps this activity, which is how the adapter reaches recommendUsers.
        this.adapter = new RecommendAdapter(new WrappedListener(this));
        this.recyclerView = findViewById(R.id.gvp);
        this.changeButton = findViewById(R.id.gxm);
        this.followAllButton = findViewById(R.id.gxl);
        this.turnOffView = findViewById(R.id.gxn);
        this.inputEdit = findViewById(R.id.gxj);
        // Three columns per row, so a full page of nine users fills three rows.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.addItemDecoration(new GridSpacingDecoration());
        this.recyclerView.setAdapter(this.adapter);
        RecommendAdapter recommendAdapter = this.adapter;
        StatsReporter statsReporter = this.pager;
        String reportSource = TAG_SOURCE;

        recommendAdapter.reporter = statsReporter;
        recommendAdapter.reportSource = reportSource;

        this.findViewById(R.id.hfe).setOnClickListener(this);
        this.changeButton.setOnClickListener(this);
        this.followAllButton.setOnClickListener(this);
        this.turnOffView.setOnClickListener(this);
        this.inputEdit.addTextChangedListener(new InputWatcher(this));
        // Loading stays up until the feed reply reaches showArrowIcon.
        this.showLoading();
        DebugFlags.obtain();
        MessageResultHandler resultHandler = new MessageResultHandler(this);
        // The feed reply goes to MessageResultHandler, which holds this activity.
        FeedRequest feedRequest = new FeedRequest(resultHandler);
        HttpManager.getInstance().send(feedRequest);
        ClipboardCodeReader clipboardCodeReader = new ClipboardCodeReader(this);
        Handler mainHandler = MainHandler.getHandler();
        ThreadUtils.runOnMainThread(clipboardCodeReader);

        // The metric records the mapped type, the source type, and a fixed 1 for this screen's
        // opening.
        MetricsReporter newSendOnly2 = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

        newSendOnly2.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.recommendType == 1 ? 1 : 3));
        newSendOnly2.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.sourceType));
        newSendOnly2.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
        String typeMetric = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        f0_2.l(0, newSendOnly2.fields, typeMetric, newSendOnly2);

        Analytics.identify(UserManager.instance.getCurrentUser().loginType.uid);
        Preferences.getInstance(AppManager.getAppContext()).commit();
        AtomicBoolean trackingEnabled = Analytics.trackingEnabled;
    }

    /**
     * Joins the ids of recommendUsers and sends one follow request. Its reply comes back as
     * message 11 on uiHandler. For ids a, b, c the string is a, separator, b, separator, c, with
     * no trailing separator.
     */
    public final void followRecommendUsers() {
        String userIds = "";

        int i;
        for (i = 0; i < this.recommendUsers.size(); ++i) {
            userIds = app.text.TextBuilder.newBuilderWith(userIds).append(this.recommendUsers.get(i).profile.userId).toString();
            if (i != this.recommendUsers.size() - 1) {
                StringBuilder builder = app.text.TextBuilder.newBuilderWith(userIds);
                byte[] separator = {33};
                byte[] separatorKey = {13, -43};
                for (int pos = 0, keyIndex = 0; pos < 1; pos++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    separator[pos] ^= separatorKey[keyIndex];
                }
                userIds = builder.append(new String(separator, StandardCharsets.UTF_8)).toString();
            }
        }

        // With no selected users the string stays empty and nothing is sent, not even the loading
        // view.
        if (!TextUtils.isEmpty(userIds)) {
            this.followUids = userIds;
            this.showLoading();
            LiveApi.fetchTags(String.valueOf(10001), userIds, new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    Message msg = Message.obtain();
                    msg.obj = result;
                    msg.what = 11;
                    msg.arg1 = code;
                    // The callback only forwards its code and result; all UI work happens in
                    // uiHandler.
                    RecommendFollowActivity.this.uiHandler.sendMessage(msg);
                }
            });
            // As elsewhere, only recommendType 1 reports 1, and everything else reports 3.
            int source = this.recommendType != 1 ? 3 : 1;
            int target = this.sourceType;

            MetricsReporter newSendOnly = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(source));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(target));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
            String typeMetric = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            f0_2.l(3, newSendOnly.fields, typeMetric, newSendOnly);
            if (this.pager == null) {
                this.pager = new StatsReporter();
            }

            // Items are reported with the flag false here, while page loads pass true.
            if (this.recommendUsers != null && this.recommendUsers.size() > 0) {
                this.adapter.reportItems(this.recommendUsers, false);
            }

        }
    }

    /** The list has answered: the loading ends and the back arrow shows. */
    public final void showArrowIcon() {
        dismissLoading();
        findViewById(R.id.hfe).setVisibility(View.VISIBLE);
    }

    /**
     * Sets the text before making the view visible, so it never shows stale text.
     */
    public final void showTitleView(String title) {
        TextView titleView = findViewById(R.id.recommend_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public final boolean hasRecommendUsers() {
        return this.recommendUsers != null && !this.recommendUsers.isEmpty();
    }

    public final void jumpToHome() {
        AppManager.service.openPage(this, 1);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The keyboard is hidden for every click, whichever view was tapped.
        AppUtils.hideKeyboard(this);
        int viewId = view.getId();
        if (viewId == R.id.gxl) {
            LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_RECOMMEND_FOLLOW, LoginRegisterNewReportUtils.ButtonName.JUMP_HOME);
            // Empty input follows the selected users; otherwise the typed text is sent in a
            // LoginRequest, whose reply goes to CallbackDispatcher2 with code 3.
            if (TextUtils.isEmpty(this.inputEdit.getText())) {
                this.followRecommendUsers();
            } else {
                this.showLoading();
                LoginRequest request = new LoginRequest(String.valueOf(this.inputEdit.getText()), new CallbackDispatcher2(this, 3));
                HttpManager.getInstance().send(request);
            }
        } else if (viewId == R.id.gxm) {
            RecommendAdapter recommendAdapter = this.adapter;
            if (recommendAdapter != null) {
                recommendAdapter.pageIndex++;
                RecommendAdapter.ItemClickListener listener = recommendAdapter.listener;
                if (listener != null) {
                    // The selection is cleared through the listener's target, which is this
                    // activity's own list.
                    List<CardInfo> list = ((WrappedListener) listener).target.recommendUsers;
                    if (list != null) {
                        list.clear();
                    }
                }
                // The adapter re-reports its items and redraws for the new pageIndex.
                recommendAdapter.reportItems(recommendAdapter.items, true);
                recommendAdapter.notifyDataSetChanged();
            }

            Analytics.identify(UserManager.instance.getCurrentUser().loginType.uid);
            Preferences.getInstance(AppManager.getAppContext()).commit();
            AtomicBoolean trackingEnabled = Analytics.trackingEnabled;

            int source = this.recommendType == 1 ? 1 : 3;

            int target = this.sourceType;

            // The last two fields hold 2 and 2 here, while the turn-off branch sends 2 and 1.
            MetricsReporter newSendOnly = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(source));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(target));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
            newSendOnly.report();
            LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_RECOMMEND_FOLLOW, LoginRegisterNewReportUtils.ButtonName.CHANGE_RECOMMEND);
        } else if (viewId == R.id.gxn) {
            int source = this.recommendType == 1 ? 1 : 3;
            int target = this.sourceType;

            MetricsReporter newSendOnly = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(source));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(target));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
            newSendOnly.fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
            newSendOnly.report();

            Analytics.identify(UserManager.instance.getCurrentUser().loginType.uid);
            Preferences.getInstance(AppManager.getAppContext()).commit();
            AtomicBoolean trackingEnabled = Analytics.trackingEnabled;
            LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_RECOMMEND_FOLLOW, LoginRegisterNewReportUtils.ButtonName.TURN_OFF_RECOMMEND);
            this.jumpToHome();
        }

        // Every click is tracked, including ids that none of the branches handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the grid after a configuration change so the items are laid out again.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending what 10 and what 11 messages so none of them run after destruction.
        this.uiHandler.removeCallbacksAndMessages((Object) null);
    }

    static {
        // The constants are set once when the class loads, before start or onCreate can use them.
        TAG_SOURCE = ChatUtils.decoderE.decode(new byte[]{0, -66}, new byte[]{});
        EXTRA_TYPE = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        EXTRA_SOURCE = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    }
}
