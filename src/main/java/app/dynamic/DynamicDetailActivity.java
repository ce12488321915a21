/*
 * Shows one feed post with its comment, like and reward tabs and a bottom comment box. The
 * activity is started either with a serialized post bean or with only a feed id; onCreate reads
 * those extras, binds views and listeners, observes the view model's live data, then enqueues a
 * detail request, or finishes when no feed id is found. The comment box supports mentions: a
 * user-picker result inserts a mention into the text and registers it with the comment fragment.
 * EmojiSafeLengthWatcher caps the text at 200 chars without splitting a surrogate pair. The reward
 * button opens a payment dialog; a successful payment refreshes the reward list, posts an update
 * event and reports the click. onResume and onStop bracket a stay-duration report.
 */
package app.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.widget.BitmapGuardImageView;
import app.widget.PagerView;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.EmptyStateView;
import app.widget.InputDialog;

import app.session.UserProfile;
import app.session.UserManager;

import app.live.widget.AvatarView;

import app.countdown.TabStripView;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.dialog.SetGarmeVioDialog;
import com.beldetia.dynamic.fragment.GarmeVioFragment;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.dynamic.viewmodel.GarmeVioListViewModel;
import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.fragment.CommentFragment;
import com.beldetia.follow.fragment.LikesFragment;
import com.beldetia.follow.impl.livedata.DynamicLiveData;
import com.beldetia.follow.impl.livedata.DynamicViewModel;
import com.beldetia.letter.view.emoji.EmojiPopup;
import com.google.android.material.appbar.AppBarLayout;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.media.thumb.ReportDialogFragment;

import app.dynamic.listener.MomentActionBar;
import app.dynamic.listener.DynamicItemHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;
import app.dynamic.ui.DynamicActionCallback;
import app.dynamic.ui.DynamicChangeObserver;
import app.dynamic.ui.FragmentDismissListener;
import app.dynamic.ui.InputCallback;
import app.dynamic.ui.FocusEnableListener;
import app.dynamic.ui.ImageStateUpdater;
import app.sign.InputWatcher;

import app.util.AppUtils;
import app.util.ActivityLauncher;
import app.util.StatsReporter;

import app.navigation.SessionManager;

import app.callback4.ActivityResultHandler;

import app.core3.AppManager;

import app.dynamic.report.DynamicReporter;
import app.dynamic.report.KeyboardHeightWatcher;

import ui.statusbar.StatusBarHelper;

import app.res.ResourceProvider;

import app.util3.ToastUtils;

import app.lifecycle.observers.LifecycleCallbackRegistry;

import dynamic.ToastErrorCallback;

import api.request4.DynamicDetailRequest;

import anchor.subscription.RefreshEvent;

import app.pinning.request.ResultListener;

import app.dynamic.event.DynamicUpdateEvent;

import events.EventDispatcher;

/**
 * 动态详情页面
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener {

    //动态sourceType
    public static final String sourceTypeKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
    //动态id
    public static final String feedIdKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
    //动态bean对象
    public static final String beanKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Extra key for the page flag; onCreate reads it with a default of 0.
     */
    public static final String pageFlagKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Wraps the content ConstraintLayout found in onCreate, and its listener is a
     * DynamicActionCallback bound to this activity.
     */
    public DynamicItemHolder keyboardHelper;
    //主fragment列表
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    //fragment列表标题
    public final ArrayList<String> names = new ArrayList<>();

    public PagerView loadingView;
    /**
     * Gets the source type in onCreate; a click on it, like one on moreButton, only hides the
     * keyboard.
     */
    public MomentActionBar momentView;
    public TabStripView moreButton;
    //动态ViewModel
    public DynamicViewModel viewModel;
    //内容页面的view
    public View contentView;
    //关闭按钮
    public ShapeImageView closeButton;
    //评论页
    public CommentFragment commentFragment;
    //点赞页
    public LikesFragment likesFragment;
    //打赏页
    public GarmeVioFragment rewardFragment;
    /**
     * Stays null when the activity was started through startWithFeedId and the detail request has
     * not filled it yet, so most methods check it before use.
     */
    public DynamicBean dynamicBean;

    /**
     * The comment box; onClick copies its text into the comment fragment's editor before sending.
     */
    public InputDialog inputView;
    //发送按钮
    public LMTextView sendView;
    //表情按钮
    public RemoteImageView emojiButton;
    //@按钮
    public BitmapGuardImageView pickButton;

    //@功能框 是否待添加
    public boolean atPending;
    //板块来源
    public int sourceType;
    /**
     * Copied from the bean in onCreate together with bizD, and only when a bean was passed in the
     * intent.
     */
    public String bizC;
    public String bizD;
    //onResume 的时间 用于统计停留时长
    public long resumeTime;
    public int pageFlag = 0;
    /**
     * Holds whatever startPayment's dialog call returns, so that onActivityResult can forward
     * results to it when it is an ActivityResultHandler.
     */
    public Object pluginHandler;
    /**
     * Built in onCreate and bound to inputView; the emoji button toggles it.
     */
    public EmojiPopup emojiPanel;
    public View rewardButton;
    /**
     * The post id taken from the bean or from the feed id extra; when it is empty, onCreate
     * finishes the activity.
     */
    public String feedId;
    public AppBarLayout appBar;

    //权限申请后是否等待转发
    public boolean pendingShare = false;

    public final String className = getClass().getName();
    //缓存id
    public int cacheId = -1;

    public int count;

    // 按 key 循环异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        // Cycles the key index j over the data and XORs each byte in place, so the array passed in
        // is changed. For example, 3 data bytes with a 2-byte key use key indices 0, 1, 0.
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Starts this activity with a full post bean. onCreate then takes feedId, bizC and bizD from
     * the bean instead of from a feed id extra.
     */
    public static void startWithBean(Context context, DynamicBean bean
            , int sourceType, int localPostIndex, int pageFlag) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra(beanKey, bean);
        intent.putExtra(sourceTypeKey, sourceType);
        intent.putExtra(xorDecode(new byte[]{}, new byte[]{-96, 62})
                , localPostIndex);
        intent.putExtra(pageFlagKey, pageFlag);
        context.startActivity(intent);
    }
    /**
     * Starts this activity with only a feed id. onCreate then leaves dynamicBean, bizC and bizD
     * null, and pageFlag falls back to 0.
     */
    public static void startWithFeedId(Context context, String feedId, int sourceType) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra(feedIdKey, feedId);
        intent.putExtra(sourceTypeKey, sourceType);
        context.startActivity(intent);
    }
    /**
     * 把当前动态绑定到viewModel
     */
    public static void attachLiveData(@NonNull final DynamicDetailActivity content)
    {
        // Does nothing until onCreate has created the view model. Otherwise it pushes the current
        // bean into the process-wide live data singleton and points the view model at that shared
        // instance.
        if (content.viewModel != null) {
            final DynamicLiveData liveData = DynamicLiveData.SingletonHolder.INSTANCE;
            liveData.updateBean(content.dynamicBean);
            content.viewModel.liveData = liveData;
        }
    }
    public static void startPayment(@NonNull final DynamicDetailActivity activity) {
        // Keeps the returned handler so that later activity results can reach it; it runs when the
        // reward dialog reports insufficient balance.
        activity.pluginHandler = AppManager.service.showLoadingDialog(activity
                , activity.getSupportFragmentManager()
                , new FragmentDismissListener(activity));
    }
    /**
     * 清空输入框
     */
    public void clearInput() {
        EditText editText = this.inputView;
        // Returns early when the layout has no input view; otherwise it clears the text and
        // restores the hint.
        if (editText == null) {
            return;
        }
        editText.setText("");
        // 设置提示文本
        this.inputView.setAppHint(ResourceProvider.getInstance().getString(R.string.ire));
    }
    /**
     * 订阅成功通知
     */
    public final void updateSubscribe(final String userId, final SubscribeAnchorBean subscribeAnchorBean) {
        // Each missing piece makes this a silent no-op. The subscription is stored only when the
        // event's user is the post's author.
        if (this.dynamicBean == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (subscribeAnchorBean == null) {
            return;
        }
        UserInfo userinfo = this.dynamicBean.getUser();
        if (userinfo == null) {
            return;
        }
        if (userId.equals(userinfo.getUid())) {
            this.dynamicBean.setSubscribe_anchor(subscribeAnchorBean);
        }
    }
    /**
     * 显示打赏弹框
     */
    public final void showRewardDialog(final String userId, final String feedId) {
        // Compares the post author against the id returned by getToken; a match shows a toast and
        // never opens the dialog.
        String myId = UserManager.instance.getToken();
        if (userId.equals(myId)) {
            // 自己不能打赏自己的动态
            ToastUtils.showToastText(this, ResourceProvider.getInstance().getString(R.string.jml), 0);
            return;
        }
        SetGarmeVioDialog setGarmeVioDialog = new SetGarmeVioDialog();
        Bundle bundle = new Bundle();
        // Passes the feed id to the dialog under a bundle key that xorDecode produces.
        bundle.putString(xorDecode(new byte[]{}, new byte[]{-100, -70}), feedId);
        setGarmeVioDialog.setDialogArguments(bundle);
        setGarmeVioDialog.callback = new SetGarmeVioDialog.PaymentCallback() {
            @Override
            public void onPaymentSucceeded(@NonNull SetPayDynamicBean it) {
                ToastUtils.showToastText(DynamicDetailActivity.this
                        , ResourceProvider.getInstance().getString(R.string.jmj)
                        , 0);
                // The list reload runs only while the reward tab is attached. It resets paging
                // (page 1, empty cursor, not loading) before loading by order id, so the new
                // reward appears from the start.
                if (rewardFragment != null && rewardFragment.isAdded()) {
                    GarmeVioFragment fragment = rewardFragment;
                    String orderId = it.orderId;
                    fragment.page = 1;
                    fragment.isLoading = false;
                    GarmeVioListViewModel listViewModel = fragment.viewModel;
                    fragment.cursor = "";
                    listViewModel.loadRewardList(orderId, "");
                }
                // Broadcasts the payment as update type 3 so that other screens can refresh, then
                // reports click code 16 for this post.
                DynamicUpdateEvent dynamicUpdateEvent = new DynamicUpdateEvent(it.orderId, UserManager.instance.getToken(), 3, it);
                EventDispatcher.getDefault().post(dynamicUpdateEvent);
                DynamicReporter.reportDynamicClick(dynamicBean,
                        16, sourceType, 0,
                        it.content);
            }

            @Override
            public void onInsufficientBalance() {
                // Too little balance switches to the payment flow, whose handler is kept in
                // pluginHandler.
                startPayment(DynamicDetailActivity.this);
            }
        };
        setGarmeVioDialog.showDialog(this.getSupportFragmentManager(), SetGarmeVioDialog.TAG);
    }
    /*
     *
     *
     * activity result callback
     *
     *
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finishing or destroyed activity ignores results. destroyed is inherited from
        // BaseActivity and is checked as well.
        if (this.isFinishing()) {
            return;
        }
        if (this.isDestroyed()) {
            return;
        }

        if (!this.destroyed) {
            // Only a successful result with data is parsed locally; forwarding to fragments and
            // the payment handler below still happens for every result code.
            if (resultCode == RESULT_OK && data != null) {

                switch (requestCode) {
                    // Same request code that onClick passes to openUserSelector for the mention
                    // button.
                    case 0x0201:
                        String nick = data.getStringExtra(
                                xorDecode(new byte[]{}, new byte[]{8, 91}));
                        String userId = data.getStringExtra(
                                xorDecode(new byte[]{}, new byte[]{108, -4}));
                        // A result without a nickname or user id adds no mention.
                        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(userId)) {
                            break;
                        }
                        boolean exists = false;
                        // Skips a nickname that is already mentioned in the text, so picking the
                        // same user twice inserts only one mention.
                        List<String> mentions = this.inputView.getMentionList(true);
                        for (int i = 0; i < mentions.size(); i++) {
                            if (TextUtils.equals(nick, mentions.get(i))) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            DynamicAtBean dba = new DynamicAtBean();
                            dba.setAtType(1);
                            dba.setNickName(nick);
                            dba.setUser_id(userId);
                            // Records a pending mention and keys it by nickname in the comment
                            // fragment's map, so that the comment sent later can carry the user
                            // id.
                            atPending = true;
                            if (this.commentFragment != null) {
                                if (commentFragment.atUsers != null) {
                                    commentFragment.atUsers.put(nick, dba);
                                }
                            }

                            // Inserts at the cursor a one-char prefix from xorDecode, then the
                            // nickname, then U+2005 (four-per-em space), which ends the mention.
                            this.inputView.getText().insert(
                                    this.inputView.getSelectionStart(),
                                    new StringBuilder().append(xorDecode(
                                            new byte[]{-36}, new byte[]{-100, 24})).
                                            append(nick).append('\u2005')
                                            .toString());
                            inputView.requestFocus();
                        }
                        break;

                    default:
                        break;
                }

            }

            // Hands the result to every attached fragment, but only while the fragment manager's
            // state is not saved.
            FragmentManager fm = this.getSupportFragmentManager();
            if (fm != null && !fm.isStateSaved()
                    && fm.getFragments() != null && fm.getFragments().size() > 0) {

                List<Fragment> ls = fm.getFragments();
                for (Fragment f : ls) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
            if (pluginHandler != null && pluginHandler instanceof ActivityResultHandler) {
                ((ActivityResultHandler) pluginHandler).onActivityResult(requestCode, resultCode, data);
            }
        }

    }
    /*
     *
     *
     * view click event
     *
     *
     * */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles every clickable view in one method by comparing identity or view id.
        if (v == closeButton) {
            this.finish();
        } else if (v == sendView) {
            // Sends only when the comment tab exists and the trimmed text is not blank; the
            // untrimmed text is copied, and the box is cleared afterward.
            if (commentFragment != null && !TextUtils.isEmpty(inputView.getText().toString().trim())) {
                commentFragment.inputEditText.setText(inputView.getText().toString());
                commentFragment.sendComment();
                inputView.setText("");
            }
        } else if (v == momentView || v == moreButton) {
            hideKeyboard();
        } else if (v == pickButton) {
            ((ActivityLauncher) SessionManager.getInstance().session).openUserSelector(this, 0x0201);
        } else if (v.getId() == R.id.emoji_toggle_iv) {
            if (emojiPanel != null) {
                emojiPanel.toggle();
            }
            // Reports event 8001 on every emoji button press, whether or not the panel exists.
            StatsReporter.reportEvent(8001, "");
        } else if (v.getId() == R.id.bqc) {
            // A reward click before the bean has loaded is tracked and then ignored, so tracking
            // still happens exactly once.
            if (dynamicBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showRewardDialog(dynamicBean.getUser_id(), dynamicBean.getFeed_id());
        }
        // The click-tracking call runs for every branch that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /*
     *
     *
     * activity life cycle callback
     *
     *
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fn);
        StatusBarHelper.setStatusBarColor(this, -1);
        Intent souceIntent = getIntent();
        if (souceIntent != null) {
            // A value of -1 means no cache entry, and onDestroy only removes entries for other
            // values.
            cacheId = souceIntent.getIntExtra(xorDecode(
                    new byte[]{}, new byte[]{11, 62}), -1);
            dynamicBean = (DynamicBean) souceIntent.getSerializableExtra(beanKey);
            sourceType = souceIntent.getIntExtra(sourceTypeKey, -1);
            // Without a bean, only the feed id extra is read; with one, the bean's own feed id
            // wins and bizC and bizD are filled.
            if (dynamicBean == null) {
                feedId = souceIntent.getStringExtra(feedIdKey);
            } else {
                feedId = dynamicBean.getFeed_id();
                bizC = dynamicBean.getC();
                bizD = dynamicBean.getD();
            }
            pageFlag = souceIntent.getIntExtra(pageFlagKey, 0);
        }

        // The view model must exist before the live-data observer is added below; attachLiveData
        // also depends on it.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
        closeButton = findViewById(R.id.bnd);
        closeButton.setOnClickListener(this);
        ConstraintLayout content = findViewById(R.id.bnr);
        keyboardHelper = new DynamicItemHolder(content);
        keyboardHelper.listener = new DynamicActionCallback(this);

        appBar = findViewById(R.id.kr);


        contentView = findViewById(R.id.gnc);
        momentView = findViewById(R.id.bon);
        momentView.setSource(sourceType);
        momentView.setOnClickListener(this);
        moreButton = findViewById(R.id.gmy);
        moreButton.setOnClickListener(this);
        loadingView = findViewById(R.id.gmz);

        // Shows the signed-in user's avatar beside the comment box, not the post author's.
        AvatarView view = findViewById(R.id.awg);
        String face = UserManager.instance.getCurrentUser().avatar;
        view.loadAvatar(face, R.drawable.bzd);

        EmptyStateView esv = findViewById(R.id.gna);
        esv.setText(ResourceProvider.getInstance().getString(R.string.cgs));
        inputView = findViewById(R.id.awl);
        //动态 付费点击
        momentView.setMomentOnClickLisner(new DynamicPaymentListener(this));
        //动态 订阅成功
        momentView.actionListener = new SubscribeDynamicCallback(this);
        inputView.setMentionTextColor(R.color.el);

        pickButton = this.findViewById(R.id.awf);
        pickButton.setOnClickListener(this);
        sendView = findViewById(R.id.aws);
        sendView.setOnClickListener(this);
        rewardButton = findViewById(R.id.bqc);
        rewardButton.setOnClickListener(this);
        // Two text watchers run on the box: InputWatcher, then the length cap, in the order they
        // were added.
        inputView.addTextChangedListener(new InputWatcher(this));
        // 限制 emoji 字符不能被截断
        EmojiSafeLengthWatcher watcher = new EmojiSafeLengthWatcher(200);
        inputView.addTextChangedListener(watcher);

        inputView.setOnMentionInputListener(new InputCallback(this));
        //添加键盘监听
        KeyboardHeightWatcher kheight = new KeyboardHeightWatcher(this);
        kheight.listener = new FocusEnableListener(this);
        emojiButton = findViewById(R.id.emoji_toggle_iv);
        emojiButton.setOnClickListener(this);
        final View root = findViewById(R.id.faf);
        // The popup is anchored to the root view. Each of the four callbacks is a separate
        // ImageStateUpdater bound to this activity.
        EmojiPopup.Builder builder = new EmojiPopup.Builder(root);
        builder.inputCallback = new ImageStateUpdater(this);
        builder.keyboardCallback = new ImageStateUpdater(this);
        builder.stateCallback = new ImageStateUpdater(this);
        builder.sendCallback = new ImageStateUpdater(this);
        builder.animStyle = R.style.aki;
        emojiPanel = builder.build(inputView);
        if (viewModel != null) {
            // Changes to the shared post data reach this screen through DynamicChangeObserver.
            viewModel.getLiveData().observe(this, new DynamicChangeObserver(this));
        }

        // An empty feed id closes the screen at once. Otherwise the loading view is shown and the
        // detail request is enqueued, with DynamicDataLoader wrapped in a callback that toasts
        // errors.
        if (TextUtils.isEmpty(feedId)) {
            finish();
        } else {
            showLoading();
            String feedId = this.feedId;
            DynamicDataLoader loader = new DynamicDataLoader(this);
            DynamicDetailRequest request = new DynamicDetailRequest(feedId, new ToastErrorCallback(this, loader));
            HttpManager.getInstance().enqueue(request);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消缓存
        if (cacheId != -1) {
            // Drops the registry entry that the launcher created under cacheId, so it does not
            // outlive this screen.
            LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.remove(cacheId);
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        // Ignores an event without gear info or user id.
        if (event == null || event.gearInfo == null || event.userId == null) {
            return;
        }
        AnchorSubGearInfo gearInfo = event.gearInfo;
        SubscribeAnchorBean subscribeAnchorBean = new SubscribeAnchorBean();
        // Marks the author as subscribed and copies the interval type, interval count and payment
        // level from the gear. updateSubscribe applies this only when the event's user is the
        // post's author.
        subscribeAnchorBean.setIs_subscribe(1);//订阅成功赋值
        subscribeAnchorBean.setIntervalType(gearInfo.intervalType);
        subscribeAnchorBean.setInterval_count(gearInfo.intervalCount);
        subscribeAnchorBean.setAmount(gearInfo.paymentInfo.level);
        subscribeAnchorBean.setLeft_free_times(event.leftFreeTimes);
        updateSubscribe(event.userId, subscribeAnchorBean);
    }

    /*
     *
     *
     *  permission callback
     *
     *
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same finishing and destroyed guards as onActivityResult.
        if (this.isFinishing()) {
            return;
        }
        if (this.isDestroyed()) {
            return;
        }

        if (!this.destroyed) {
            FragmentManager fm = this.getSupportFragmentManager();

            // Request code 2 with a pending share opens the share dialog. The flag is cleared
            // first, so a repeated result does not open it again.
            if (requestCode == 2 && pendingShare) {
                pendingShare = false;
                ReportDialogFragment dialog = new ReportDialogFragment(this);
                // Builds the target profile from the post author; when the author is missing, the
                // profile fields stay unset.
                UserProfile up = new UserProfile();
                UserInfo info = dynamicBean.getUser();
                if (info != null) {
                    up.nickname = info.getNickname();
                    up.avatar = info.getFace();
                    up.userId = info.getUid();
                    up.shortId = info.getShort_id();
                }
                // Reports exposure code 7 once the dialog's upload callback fires.
                dialog.uploadCallback = new ResultListener() {
                    @Override
                    public void onResult(Object result) {
                        DynamicReporter.reportDynamicExposure(dynamicBean,
                                7, sourceType, 1);
                    }
                };
                dialog.initArguments(up, false, dynamicBean.getFeed_id(), up.userId, 13, up.userId, null, 0, "", dynamicBean.getPrice());
                // Shows the dialog only when the state is not saved, otherwise the fragment
                // transaction would be refused.
                if (fm != null && !fm.isStateSaved()) {
                    dialog.showDialog(fm, ReportDialogFragment.class.getName());
                }
            } else if (fm != null && !fm.isStateSaved()) {
                // Any other permission result goes to every attached fragment.
                List<Fragment> ls = fm.getFragments();
                for (Fragment f : ls) {
                    f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of the visible period that onStop reports.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the time from the last onResume until now, with type 2 and this post's source
        // type.
        DynamicReporter.reportPlayDuration(resumeTime, System.currentTimeMillis()
                , 2, sourceType);
    }

    /**
     * Keeps an Editable within maxLength UTF-16 chars by trimming the text just inserted rather
     * than the end, and avoids leaving a lone high surrogate at the cut. onTextChanged records the
     * changed range, and afterTextChanged trims using it plus a small state machine
     * (surrogateSkip, pendingStart). Each delete on the Editable re-enters this watcher, so the
     * nested onTextChanged overwrites changeEnd and lastStart before the loops test them again.
     */
    public static class EmojiSafeLengthWatcher implements TextWatcher {
        /**
         * Compared against the hex form of the char at the cut position, as a second test in
         * isSafeCut.
         */
        public static final String surrogateHexTag = xorDecode(new byte[]{}, new byte[]{24, 28});
        /**
         * 限制输入框内容最大长度
         */
        public int maxLength;
        /**
         * 本次输入的结束位置 start + lengthAfter
         */
        public int changeEnd = 0;
        /**
         * surrogate 配对待匹配状态
         */
        public boolean surrogateSkip = false;
        /**
         * surrogate char 位置
         */
        public int pendingStart = 0;

        /**
         * 本次输入的起始位置
         */
        public int lastStart = 0;

        public EmojiSafeLengthWatcher(int maxLength) {
            // A negative limit is clamped to 0.
            this.maxLength = Math.max(maxLength, 0);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
            // Typing 3 chars at position 198 gives changeEnd 201 and lastStart 198.
            changeEnd = start + lengthAfter;
            lastStart = start;
        }

        /**
         * 判断截断位置前一个字符是否为 surrogate 高位
         */
        public final boolean isSafeCut(@NonNull Editable editable) {
            // True when the text has reached the limit and the char just before the cut, at index
            // maxLength-1, is a high surrogate or matches the hex tag. For example, with a limit
            // of 200, a high surrogate at index 199 makes the cut unsafe, and trimSurrogate is
            // used.
            return editable.length() >= maxLength &&
                    (Character.isHighSurrogate(editable.charAt(maxLength - 1))
                            || Integer.toHexString(editable.charAt(maxLength - 1)).equals(surrogateHexTag));
        }

        @Override
        public void afterTextChanged(Editable s) {
            //超出规定长度较多时,先截掉本次输入中超出的部分
            if (s.length() > maxLength + 10 && maxLength >= 0 && changeEnd >= 0 &&
                    maxLength < changeEnd && changeEnd <= s.length()) {
                // While a pairing is pending, removes only the inserted part beyond pendingStart
                // and stops.
                if (pendingStart > maxLength && pendingStart < changeEnd) {
                    s.delete(pendingStart, changeEnd);
                    return;
                } else if (isSafeCut(s)) {
                    trimSurrogate(s);
                } else {
                    s.delete(maxLength, changeEnd);
                }
            }

            //配对待匹配状态
            if ((changeEnd > maxLength)
                    && (lastStart != maxLength)
                    && (Character.isHighSurrogate(s.charAt(maxLength - 1))
                    || Character.isLowSurrogate(s.charAt(maxLength - 1)))
                    && pendingStart == 0
                    && !surrogateSkip) {
                pendingStart = s.length();
                surrogateSkip = true;
            } else if (changeEnd < pendingStart && surrogateSkip && pendingStart > 0) {
                surrogateSkip = false;
                pendingStart = 0;
            }

            if (surrogateSkip) {
                // Deletes from pendingStart to changeEnd. The nested onTextChanged then sets
                // changeEnd to pendingStart, which ends the loop.
                while (s.length() > pendingStart && changeEnd > pendingStart) {
                    int step = changeEnd - pendingStart;
                    s.delete(changeEnd - step, changeEnd);
                }
            } else {
                // Removes one char at a time just before changeEnd until the length fits. For
                // example, typing one char at the end of 200 deletes index 200. The loop stops
                // early at a surrogate cut or when changeEnd reaches 0.
                while (s.length() > maxLength) {
                    if (isSafeCut(s)) {
                        trimSurrogate(s);
                        break;
                    } else if (changeEnd > 0) {
                        s.delete(--changeEnd, changeEnd + 1);
                    } else {
                        break;
                    }
                }
            }

        }

        //截断最后一个char的低位
        public final void trimSurrogate(Editable s) {
            // Finds the first low surrogate after the limit inside the inserted range and deletes
            // everything after it, which keeps the pair that starts at maxLength-1. For example,
            // with a limit of 200, a high surrogate at 199, a low surrogate at 200 and changeEnd
            // 205, chars 201 to 205 are removed, leaving 201 chars.
            for (int i = maxLength; i < changeEnd; i++) {
                if (Character.isLowSurrogate(s.charAt(i))) {
                    s.delete(++i, changeEnd);
                    break;
                }
            }
        }
    }
}
