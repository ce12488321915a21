/*
 * Shows a top-anchored dialog for a live-room bonus box and handles everything the user does in
 * it. bind fills the header, counters and buttons according to the box type, and onClick routes
 * each tap to one of four outcomes: flipping to an expandable list, opening a page in an embedded
 * WebView panel, dismissing with a hand-off to a listener or the event bus, or reporting an
 * analytics event. initThirdView builds the web panel lazily on first use, and every later page
 * load reuses it. Deferred work runs as 50 ms runnables on the shared handler. Use create, or call
 * build, before any method touches the views.
 */
package api.request;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;

import com.app.immsg.msg.BonusMsgContent;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.presenter.treasurebox.hosttask.HostTaskTreasureBoxPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.crypto.XorCodec;

import events.EventDispatcher;

import app.dialog6.WebJsBridge;

import listener.FadeEndListener;
import app.ui.listener2.ListEndScrollListener;
import app.ui.listener2.SlideFadeListener;
import app.ui.listener2.SlideFadeUpdateListener;

import app.live.widget.AvatarView;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.async.pool.ParamEncoder;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.text3.ViewUtils;

import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.FlipAnimation;

import app.text.WebEventListener;

import app.webview.RoundWebView;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Dialog wrapper that is also the single click listener for every interactive view. onClick tells
 * views apart by comparing the clicked view with the stored fields, so each field that gets this
 * listener must keep pointing at its own view.
 */
public class RedPacketDialog extends LMDialogProxy implements View.OnClickListener {

    /**
     * Page number sent with each list request. Opening the list from moreToggle resets it to 1
     * when no request is already running.
     */
    public int page = 1;

    /**
     * Whether the box belongs to the viewer. Reports send 1 when true and 2 when false. It also
     * changes the primary button text and what happens after the primary button is pressed.
     */
    public boolean isMine;

    public TreasureListener treasureListener;
    public BonusQueueManager.QueueListener bonusCallback;
    public DismissListener dismissListener;

    public Context context;
    public View rootView;
    public View contentView;
    public BitmapGuardImageView moreToggle;
    public BitmapGuardImageView infoToggle;
    public AvatarView avatarView;
    public LMTextView descText;
    public LinearLayout redPacketPanel;
    public TextView nameText;
    public LinearLayout resultPanel;
    public TextView rankText;
    public LinearLayout errorPanel;
    public RemoteImageView levelView;
    public TextView giftCountText;
    public TextView rewardText;
    public TextView timeText;
    public TextView inviteButton;
    public TextView skipButton;
    public LinearLayout panelLayout;
    public TextView hintText;
    public LMTextView primaryAction;
    public TextView linkText;
    public ShapeImageView iconView;

    public FrameLayout webContainer;
    public View toggleButton;
    public View backButton;
    public TextView titleText;
    public RoundWebView webView;

    public LMTextView listTitle;
    public RecyclerView listView;
    public FeedAdapter adapter;
    /**
     * loadData sets this to true and returns early while it is true, so only one page request is
     * in flight at a time.
     */
    public boolean loading;
    public ViewStub expandStub;
    public View expandedView;

    public View closeView;
    public View bottomView;
    public View collapseView;
    public FlipAnimation hideAnim;
    public FlipAnimation collapseAnim;

    public BonusQueueManager.BonusItem bonusData;
    public BonusQueueManager.BonusBoxInfo bonusInfo;
    public String pageUrl;

    public String roomId, anchorId;
    /**
     * The three type values select the title of the web panel in initThirdView and openUrl. They
     * have fixed values and are compared with ==.
     */
    public int typeDefault = 3;
    public int typeHost = 1;
    public int typeFans = 2;
    public FlipAnimation showAnim;
    public FlipAnimation expandAnim;
    public boolean visible;
    /**
     * When true, toggleButton slides the web panel out sideways instead of flipping the root view.
     */
    public boolean autoExpand = false;
    /**
     * bind sets curStatus to statusHost for box types 0 and 3 and to statusFans for type 1. The
     * invite report passes it as its last argument.
     */
    public int curStatus = 1;
    public int statusNone = 1;
    public int statusFans = 2;
    public int statusHost = 3;
    public FrameLayout webPanel;

    public String anchorName;
    /**
     * These counters are drawn into the result panel by a type 1 bind. They stay zero unless
     * something outside this class sets them.
     */
    public int fansCount;
    public int tipCount;
    public int coinAmount;

    /**
     * Chooses what the primary action does after dismiss (0 opens recharge, 1 shows the recharge
     * tip). refreshHint also reads it to pick its icon and text.
     */
    public int mode;

    public String giftId;

    public String avatarUrl;
    /**
     * bind copies these from bonusInfo.linkUrl and bonusInfo.extra. The invite button opens
     * actionUrl; the link, skip and other views open redirectUrl, either alone or with room and
     * anchor ids appended.
     */
    public String actionUrl, redirectUrl;
    /**
     * Created in the constructor and used for every 50 ms deferred runnable, so the dialog can
     * close or settle before the follow-up runs.
     */
    public Handler handler;
    /**
     * Reacts only to list items of type 1. After 50 ms it loads the item's url into the web panel,
     * creating the panel first if needed, and animates the panel in. It then posts a chest event
     * built from the item's owner and amounts.
     */
    public FeedAdapter.OnItemClickListener adapterListener = new FeedAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ListRequest.FeedItem item) {
            if (item.type != 1)
                return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog may have been torn down during the delay. This check keeps the
                    // runnable from touching views after that.
                    if (!destroyed) {
                        if (webPanel == null) {
                            initThirdView(item.url, typeDefault);
                        }
                        titleText.setText(R.string.hyu);
                        titleText.setVisibility(View.VISIBLE);
                        webView.loadUrl(item.url);
                        JSHookAop.loadUrl(webView, item.url);
                        // The animated value runs from 1 down to 0 over 400 ms. SlideFadeListener
                        // gets the panel and the content width to apply each frame, and
                        // FadeEndListener handles the end of the run.
                        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0);
                        anim.setDuration(400L);
                        anim.addUpdateListener(new SlideFadeListener(RedPacketDialog.this, webPanel, contentView.getWidth()));
                        anim.addListener(new FadeEndListener(RedPacketDialog.this, webPanel));
                        anim.start();
                    }

                    // This sits outside the destroyed check, so the chest event is posted even
                    // when the dialog was closed during the delay. The event is marked as not the
                    // viewer's own, as a new chest, and as one that should add no chat message.
                    BonusMsgContent result = new BonusMsgContent(item.owner.nickname, item.owner.avatarUrl,
                            item.owner.profileUrl, 0, item.amount,
                            0, item.total, 0, item.url);
                    result.setIsMine(false);
                    result.setNewChest(true);
                    result.setRedpkt_url(item.url);
                    result.setIsNeedAddMessage(false);
                    EventDispatcher.getDefault().post(result);

                }
            }, 50);

        }
    };

    /**
     * Only stores the context and gets the handler; no dialog or views exist yet. Call build, or
     * use create, before bind, load or showUrl.
     */
    public RedPacketDialog(Context context) {
        super(context);
        this.context = context;
        handler = ParamEncoder.obtainHandler(context);
    }


    /**
     * Assigns both listeners, then builds the dialog and looks up its views, so the returned
     * instance is ready for bind or load.
     */
    public static RedPacketDialog create(Context context,
                                         BonusQueueManager.QueueListener callback,
                                         DismissListener dismissListener) {
        RedPacketDialog dialog = new RedPacketDialog(context);
        dialog.dismissListener = dismissListener;
        dialog.bonusCallback = callback;
        dialog.build();
        return dialog;
    }

    /**
     * Same as create, under another name.
     */
    public static RedPacketDialog newInstance(Context context,
                                              BonusQueueManager.QueueListener callback,
                                              DismissListener dismissListener) {
        return create(context, callback, dismissListener);
    }

    /**
     * Creates the dialog only once, so repeated calls do nothing. If createDialog returns null,
     * initView is skipped and the view fields stay null; bind then returns early because rootView
     * is null.
     */
    public void build() {
        if (dialog == null) {
            dialog = createDialog(context);
            if (dialog != null) {
                initView();
            }
        }
    }

    /**
     * The order matters: titleText is only looked up inside initThirdView, which showUrl calls on
     * first use. Setting the title before showUrl would hit a null field on the first call.
     */
    public void load(String url, String title) {
        showUrl(url, url);
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * This takes the title first and the url second, which is the reverse of load and showMessage.
     */
    public void setContent(String title, String url) {
        load(url, title);
    }

    public void showMessage(String url, String title) {
        load(url, title);
    }

    public void showBonus(BonusQueueManager.BonusBoxInfo bonusBoxInfo,
                          BonusQueueManager.BonusItem bonusItem,
                          boolean isMine, String anchorId) {
        bind(bonusBoxInfo, bonusItem, isMine, anchorId);
    }

    /**
     * Sets up the builder with the layout, window animation and top gravity. A cancel, such as
     * back or an outside touch, passes this proxy to dismissListener when one is set.
     */
    @Override
    public Dialog2 onCreateDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {42, 105};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.qh);
        builder.windowAnimations = R.style.aic;
        builder.gravity = Gravity.TOP;
        builder.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(RedPacketDialog.this);
                }
            }
        };
        return builder.build();
    }

    /**
     * Looks up the main layout's views and registers this dialog as click listener for both
     * toggles, the invite, skip, primary and link views. The web panel views are not looked up
     * here; initThirdView finds them the first time a page is shown.
     */
    @Override
    public void initView() {
        rootView = findView(R.id.bhy);
        contentView = findView(R.id.xz);
        moreToggle = (BitmapGuardImageView) findView(R.id.xy);
        moreToggle.setOnClickListener(this);
        infoToggle = (BitmapGuardImageView) findView(R.id.xf);
        infoToggle.setOnClickListener(this);
        avatarView = (AvatarView) findView(R.id.xp);
        descText = (LMTextView) findView(R.id.xb);
        redPacketPanel = (LinearLayout) findView(R.id.fib);
        nameText = (TextView) findView(R.id.xg);
        resultPanel = (LinearLayout) findView(R.id.xt);
        rankText = (TextView) findView(R.id.xs);
        errorPanel = (LinearLayout) findView(R.id.yb);
        levelView = (RemoteImageView) findView(R.id.xn);
        giftCountText = (TextView) findView(R.id.xl);
        rewardText = (TextView) findView(R.id.yh);
        timeText = (TextView) findView(R.id.xm);
        inviteButton = (TextView) findView(R.id.xr);
        inviteButton.setOnClickListener(this);
        skipButton = (TextView) findView(R.id.yo);
        skipButton.setOnClickListener(this);
        panelLayout = (LinearLayout) findView(R.id.xd);
        hintText = (TextView) findView(R.id.yc);
        webContainer = (FrameLayout) findView(R.id.xu);
        primaryAction = (LMTextView) findView(R.id.ya);
        primaryAction.setOnClickListener(this);
        linkText = (TextView) findView(R.id.yn);
        linkText.setOnClickListener(this);
        iconView = (ShapeImageView) findView(R.id.ye);
        // Underlines the link text and turns on anti-aliasing through the view's Paint, so the
        // underline is drawn smoothly.
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkText.getPaint().setAntiAlias(true);
        linkText.setOnClickListener(this);
        // The stub is kept uninflated here. onClick inflates it the first time moreToggle is
        // pressed.
        expandStub = (ViewStub) rootView.findViewById(R.id.xx);
        ViewStub otherStub = (ViewStub) rootView.findViewById(R.id.xh);
    }

    /**
     * Finds the web panel views, wires toggleButton and backButton to onClick, sets up the WebView
     * and starts loading url. Every caller runs it only while webPanel is null, so a non-null
     * webPanel means the panel is already set up.
     */
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initThirdView(final String url, int type) {
        webPanel = (FrameLayout) findView(R.id.ym);
        toggleButton = findView(R.id.yk);
        backButton = findView(R.id.yl);
        titleText = (TextView) findView(R.id.yg);

        toggleButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        webView = (RoundWebView) findView(R.id.yj);
        final ProgressBar progressBar = (ProgressBar) findView(R.id.xw);
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the WebView is drawn in software.
        webView.setLayerType(1, null);
        // The bridge needs an Activity, so it is only attached when the context is one.
        // requireNonNull throws NullPointerException when the session helper is null.
        if (context instanceof Activity) {
            ActivityHelper helper = SessionManager.getInstance().session;
            Objects.requireNonNull((ActivityLauncher) helper);
            WebJsBridge bridge = new WebJsBridge((Activity) context, webView);
            byte[] data = {};
            byte[] key = {94, 58};
            int index = 0;
            int keyIndex = 0;
            while (index < 7) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            webView.addJavascriptInterface(bridge, new String(data, StandardCharsets.UTF_8));
        }
        // Picks the title from the type. Any other type value leaves whatever title text the view
        // already has.
        if (type == typeHost) {
            titleText.setText(R.string.ath);
        } else if (type == typeDefault) {
            titleText.setText(R.string.hyu);
        } else if (type == typeFans) {

            titleText.setText(R.string.aul);
        }
        // Only onPageFinished does anything: it hides the progress bar. The override methods
        // return false, so the WebView loads every link itself.
        webView.setListener(new WebEventListener() {
            @Override
            public void onFullscreenRequested() {

            }

            @Override
            public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onCustomViewHidden() {

            }

            @Override
            public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return false;
            }

            @Override
            public void onReceivedRequestError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {

            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public boolean shouldOverrideUrl(WebView webview, String url) {
                return false;
            }
        });
        webView.loadUrl(url);

        JSHookAop.loadUrl(webView, url);
    }

    /**
     * Stores the box, item, owner flag and anchor id, then fills the views according to
     * bonusInfo.type. Types 0 and 3 get the host layout and type 1 gets the fans result layout.
     * Any other type only updates the stored fields.
     */
    public void bind(BonusQueueManager.BonusBoxInfo bonusBoxInfo,
                     BonusQueueManager.BonusItem bonusItem,
                     boolean isMine, String anchorId) {
        byte[] tagData = {};
        XorCodec codec = CryptoTables.tableL;
        AppUtils.logWithTag(codec.decode(tagData, new byte[]{}), anchorId);
        bonusInfo = bonusBoxInfo;
        bonusData = bonusItem;
        this.isMine = isMine;
        this.anchorId = anchorId;
        // A null rootView means initView never ran. The method logs and stops before touching any
        // view, but the arguments are already stored.
        if (rootView == null) {
            byte[] firstData = {};
            byte[] firstKey = {-103, 65};
            int firstIndex = 0;
            int firstKeyIndex = 0;
            while (firstIndex < 13) {
                if (firstKeyIndex >= 2) {
                    firstKeyIndex = 0;
                }
                firstData[firstIndex] ^= firstKey[firstKeyIndex];
                firstIndex++;
                firstKeyIndex++;
            }
            String tag = new String(firstData, StandardCharsets.UTF_8);
            byte[] secondData = {};
            byte[] secondKey = {-94, -41};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 19) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondData[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            AppUtils.logWithTag(tag, new String(secondData, StandardCharsets.UTF_8));
            return;
        }

        // With no box info there is nothing to draw, so the method logs and stops.
        if (bonusInfo == null) {
            byte[] firstData = {};
            byte[] firstKey = {-95, 61};
            int firstIndex = 0;
            int firstKeyIndex = 0;
            while (firstIndex < 13) {
                if (firstKeyIndex >= 2) {
                    firstKeyIndex = 0;
                }
                firstData[firstIndex] ^= firstKey[firstKeyIndex];
                firstIndex++;
                firstKeyIndex++;
            }
            String tag = new String(firstData, StandardCharsets.UTF_8);
            byte[] secondData = {};
            byte[] secondKey = {123, 101};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 14) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondData[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            AppUtils.logWithTag(tag, new String(secondData, StandardCharsets.UTF_8));
            return;
        }
        AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + bonusInfo.type);
        switch (bonusInfo.type) {
            case 0:
            case 3:
                if (bonusData != null) {
                    anchorName = bonusData.userNickname;
                    avatarUrl = bonusData.userLogoUrl;

                }
                curStatus = statusHost;
                String actionName = bonusInfo.iconUrl;
                String message = bonusInfo.message;
                actionUrl = bonusInfo.linkUrl;
                redirectUrl = bonusInfo.extra;
                // With no avatar the header container is made INVISIBLE, so it keeps its space.
                // With an avatar, the avatar and the formatted anchor line are shown.
                if (TextUtils.isEmpty(avatarUrl))
                    webContainer.setVisibility(View.INVISIBLE);
                else {
                    avatarView.setAvatar(avatarUrl, R.drawable.bzd);
                    descText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hyz, anchorName));
                    webContainer.setVisibility(View.VISIBLE);
                }

                // When both iconUrl and subtitleText are set, this shows the container even after
                // a missing avatar hid it above.
                if (!TextUtils.isEmpty(bonusInfo.iconUrl) && !TextUtils.isEmpty(bonusInfo.subtitleText))
                    webContainer.setVisibility(View.VISIBLE);


                resultPanel.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                // Only type 3 replaces the time text. Type 0 keeps whatever text the view already
                // holds.
                if (bonusInfo.type == 3)
                    timeText.setText(R.string.dyv);
                // This only ever makes the invite button visible. An empty link leaves the button
                // as an earlier bind left it.
                if (!TextUtils.isEmpty(actionUrl)) {
                    inviteButton.setText(String.format(ResourceProvider.getInstance().getString(R.string.ati), actionName));
                    inviteButton.setVisibility(View.VISIBLE);
                    inviteButton.setTag(bonusInfo.linkUrl);
                }
                skipButton.setVisibility(View.GONE);
                // The link panel appears only when the message equals a fixed codec.decode value
                // and a redirect url exists. In every other case the primary action button is
                // shown instead.
                if (!TextUtils.isEmpty(message) &&
                        TextUtils.equals(message, codec.decode(new byte[]{}, new byte[]{}))) {
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        panelLayout.setVisibility(View.VISIBLE);
                        primaryAction.setVisibility(View.GONE);
                        linkText.setVisibility(View.VISIBLE);
                        linkText.setText(R.string.hyy);
                        linkText.setTag(codec.decode(new byte[]{}, new byte[]{}));
                    } else {
                        primaryAction.setVisibility(View.VISIBLE);
                        panelLayout.setVisibility(View.GONE);
                    }
                } else {
                    primaryAction.setVisibility(View.VISIBLE);
                    panelLayout.setVisibility(View.GONE);
                }

                hintText.setVisibility(View.GONE);
                errorPanel.setVisibility(View.GONE);
                redPacketPanel.setVisibility(View.GONE);
                moreToggle.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.emb);
                primaryAction.setAppText(R.string.gte);
                break;
            // Fans layout: shows the result panel with the counters and the box amount. It hides
            // the red packet and error panels.
            case 1:
                if (bonusData != null) {
                    anchorName = bonusData.userNickname;
                    avatarUrl = bonusData.userLogoUrl;
                }
                curStatus = statusFans;
                moreToggle.setVisibility(View.GONE);
                actionName = bonusInfo.iconUrl;
                actionUrl = bonusInfo.linkUrl;
                redirectUrl = bonusInfo.extra;
                if (TextUtils.isEmpty(avatarUrl))
                    webContainer.setVisibility(View.INVISIBLE);
                else {
                    avatarView.setAvatar(avatarUrl, R.drawable.bzd);
                    descText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hyz, anchorName));
                    if (!TextUtils.isEmpty(bonusInfo.iconUrl) && !TextUtils.isEmpty(bonusInfo.subtitleText))
                        webContainer.setVisibility(View.VISIBLE);
                }

                // The counters are written from the current field values, which are zero unless
                // set elsewhere. For example, fansCount 12 puts 12 into nameText.
                TextHelper.setAppendedText(new StringBuilder(), fansCount, "", nameText);
                TextHelper.setAppendedText(new StringBuilder(), tipCount, "", giftCountText);
                ViewUtils.appendInt(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})),
                        coinAmount, rewardText);
                ViewUtils.appendInt(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})),
                        bonusInfo.amount, rankText);
                redPacketPanel.setVisibility(View.GONE);
                resultPanel.setVisibility(View.VISIBLE);
                errorPanel.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(actionUrl)) {
                    inviteButton.setText(String.format(ResourceProvider.getInstance().getString(R.string.ati), actionName));
                    inviteButton.setVisibility(View.VISIBLE);
                    inviteButton.setTag(bonusInfo.linkUrl);
                }
                skipButton.setVisibility(View.GONE);
                panelLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                //有跳转链接，就显示
                if (TextUtils.isEmpty(redirectUrl)) {
                    linkText.setVisibility(View.GONE);
                } else {
                    linkText.setVisibility(View.VISIBLE);
                }
                // The link text and tag are set even when the link is hidden, so showing the view
                // later needs no extra setup.
                linkText.setText(R.string.hyy);
                linkText.setTag(codec.decode(new byte[]{}, new byte[]{}));
                iconView.setImageResource(R.drawable.emb);
                // The owner sees the gte label and no hint. Anyone else sees the hint and the auq
                // label.
                if (isMine) {
                    hintText.setVisibility(View.GONE);
                    primaryAction.setAppText(R.string.gte);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    primaryAction.setAppText(R.string.auq);
                }
                // Passes the box status to UserManager as the level.
                UserManager.instance.setLevel(Integer.valueOf(bonusInfo.status));
                // Only a type 1 bind tells the queue listener through onDismiss. Types 0 and 3
                // never call it.
                if (bonusCallback != null) {
                    bonusCallback.onDismiss();
                }
                break;
        }
    }

    /**
     * Stores reportUrl in pageUrl, which the invite report uses when there is no bonus item. It
     * then hides the main content, creates the web panel on first use, loads url, shows the panel
     * and hides its toggle.
     */
    public void showUrl(String url, String reportUrl) {
        byte[] data = {};
        byte[] key = {-50, 119};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        AppUtils.logWithTag(new String(data, StandardCharsets.UTF_8), url);
        pageUrl = reportUrl;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);

        }
        if (webPanel == null) {
            initThirdView(url, typeDefault);
        }
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
        if (iconView != null)
            iconView.setImageResource(R.drawable.emb);
        webPanel.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
    }

    /**
     * Every path ends in trackViewOnClick, including the destroyed case and the early return for
     * the link. This keeps analytics counting each tap even when nothing else happens.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (destroyed) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The first press inflates the expandable list and sets up its RecyclerView. Each press
        // starts loading page 1 unless a request is still running, then flips the root view with
        // the reused hideAnim.
        if (v == moreToggle) {
            if (expandStub != null) {
                if (expandedView == null) {
                    expandedView = expandStub.inflate();

                    collapseView = expandedView.findViewById(R.id.era);
                    collapseView.setOnClickListener(this);
                    closeView = expandedView.findViewById(R.id.xe);
                    closeView.setOnClickListener(this);
                    bottomView = expandedView.findViewById(R.id.imi);

                    LMTextView more = (LMTextView) expandedView.findViewById(R.id.kxj);
                    more.setOnClickListener(this);
                    listTitle = (LMTextView) expandedView.findViewById(R.id.kdr);
                    listView = (RecyclerView) expandedView.findViewById(R.id.iex);
                    RecyclerView.LayoutManager layoutManager
                            = new LinearLayoutManager(context);
                    layoutManager.setAutoMeasureEnabled(false);
                    listView.setLayoutManager(layoutManager);
                    // A null item animator turns off change animations when pages of items are
                    // applied.
                    listView.setItemAnimator(null);
                    adapter = new FeedAdapter(context, adapterListener);
                    listView.setAdapter(adapter);
                    listView.addOnScrollListener(new ListEndScrollListener(this));
                }
                if (!loading) {
                    page = 1;
                    loadData();
                }
                expandedView.setVisibility(View.GONE);
            }
            // The flip animation is created once and then reused, so its listener is attached only
            // one time.
            if (hideAnim == null) {
                hideAnim = new FlipAnimation();
                hideAnim.setDuration(500);
                hideAnim.setInterpolator(new LinearInterpolator());
                hideAnim.setAnimationListener(new ViewSwitchAnimListener(this));
            }
            rootView.startAnimation(hideAnim);

        } else if (v == infoToggle || v == closeView || v == backButton) {
            dismiss();

        } else if (v == primaryAction) {
            dismiss();
            //根据不同类型进行不同处理
            if (null != treasureListener) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isMine and mode are read when the runnable runs, not at the moment of
                        // the click. A change made within those 50 ms changes the outcome.
                        boolean mine = isMine;
                        int currentMode = mode;
                        HostTaskTreasureBoxPresenter.BoxDialogListener callback =
                                (HostTaskTreasureBoxPresenter.BoxDialogListener) treasureListener;
                        if (callback.this$0.isReady()) {
                            FragmentActivity activity = callback.this$0.view.getActivity();
                            // The owner gets a short auf message and a task refresh. A non-owner
                            // in mode 0 opens the recharge page with a pending flag, and in mode 1
                            // sees the recharge tip. Any other mode does nothing.
                            if (mine) {
                                androidx.media3.exoplayer.drm.a_2.b(R.string.auf, activity, 1000);
                                callback.this$0.refreshTask();
                            } else if (currentMode == 0) {
                                callback.this$0.view.setPendingRecharge(true);
                                callback.this$0.view.openRechargePage();
                            } else if (currentMode == 1) {
                                callback.this$0.view.showRechargeTip();
                            }
                        }
                        // Reports click code 4 for mode 0 even when the presenter was not ready.
                        if (mode == 0) {
                            reportClick(4);
                        }
                    }
                }, 50);

            } else {
                // With no treasure listener, only a non-owner causes a CloseEvent. An owner's
                // press just dismisses.
                if (!isMine)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventDispatcher.getDefault().post(new CloseEvent());
                        }
                    }, 50);
            }

        } else if (v == collapseView) {
            if (collapseAnim == null) {
                collapseAnim = new FlipAnimation();
                collapseAnim.setDuration(500);
                collapseAnim.setInterpolator(new LinearInterpolator());
                collapseAnim.setAnimationListener(new ViewSwitchReverseAnimListener(this));
            }
            rootView.startAnimation(collapseAnim);

        } else if (v == toggleButton && autoExpand) {
            View panel = webPanel;
            int webPanelWidth = panel.getWidth();
            ValueAnimator anim = ValueAnimator.ofFloat(0, 1f);
            anim.setDuration(400L);
            anim.addUpdateListener(new SlideFadeUpdateListener(this, panel, webPanelWidth));
            anim.addListener(new SlideOutListener(this, panel, webPanelWidth));
            anim.start();
        } else if (v == toggleButton) {
            if (expandAnim == null) {
                expandAnim = new FlipAnimation();
                expandAnim.setDuration(500);
                expandAnim.setInterpolator(new LinearInterpolator());
                expandAnim.setAnimationListener(new FadeSwitchListener(this));
            }
            rootView.startAnimation(expandAnim);

        } else if (v == inviteButton) {
            if (bonusData != null) {
                ChatUtils.reportLiveEvent(anchorId, isMine ? 1 : 2,
                        bonusData.bonusId, bonusData.type, 3, 5, curStatus);

            } else {
                ChatUtils.reportLiveEvent(anchorId, isMine ? 1 : 2,
                        pageUrl, fansCount, 3, 5, curStatus);
            }
            openUrl(actionUrl, typeHost);
            reportClick(3);

        } else {
            // When the link's tag equals a fixed value, this opens redirectUrl with the default
            // title and returns early. Any other or null tag falls through to the branches below.
            if (v == linkText && v.getTag() != null) {
                Object tag = v.getTag();
                byte[] data = {};
                byte[] key = {31, 105};
                int index = 0;
                int keyIndex = 0;
                while (index < 5) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                if (tag.equals(new String(data, StandardCharsets.UTF_8))) {
                    openUrl(redirectUrl, typeDefault);
                    reportClick(3);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            // The skip button opens redirectUrl directly with the default title.
            if (v == skipButton) {
                openUrl(redirectUrl, typeDefault);
                reportClick(3);
            } else {
                // Reached by the list's more view and by linkText when its tag did not match. The
                // url is redirectUrl, then a fixed segment, roomId, another fixed segment and
                // anchorId. StringBuilder writes null as the text null for any unset part.
                StringBuilder builder = new StringBuilder().append(redirectUrl);
                byte[] firstPart = {};
                byte[] firstKey = {-58, 32};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < 6) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstPart[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                builder.append(new String(firstPart, StandardCharsets.UTF_8)).append(roomId);
                byte[] secondPart = {};
                byte[] secondKey = {101, -25};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 5) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondPart[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                openUrl(builder.append(new String(secondPart, StandardCharsets.UTF_8))
                        .append(anchorId).toString(), typeFans);
                reportClick(3);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends nothing without a bound bonus item. Otherwise it sends 1 or 2 for ownership, the
     * item's id, type and source, the given click code and 0. Callers use 3 for opened links and 4
     * for the mode 0 primary action.
     */
    public final void reportClick(int click) {
        if (bonusData == null) {
            return;
        }
        ChatUtils.reportLiveEvent(anchorId,
                isMine ? 1 : 2,
                bonusData.bonusId,
                bonusData.type, bonusData.reportSource, click, 0);

    }

    /**
     * Mode 1 shows a fixed drawable with the auh label. Any other mode loads giftId with the auq
     * label. The owner's aue label then overrides either one. Views not yet found are skipped.
     */
    public final void refreshHint() {
        if (mode == 1) {
            if (levelView != null && primaryAction != null) {
                levelView.setImageResource(R.drawable.gwb);
                ViewUtils.setTextWithID(R.string.auh, primaryAction);
            }
        } else {
            if (levelView != null && primaryAction != null) {
                levelView.loadImage(giftId, 0);
                ViewUtils.setTextWithID(R.string.auq, primaryAction);
            }
        }
        if (isMine && primaryAction != null) {
            ViewUtils.setTextWithID(R.string.aue, primaryAction);
        }
    }


    /**
     * Sends a request for the current room, anchor and page. PageLoadHandler gets this dialog to
     * apply the response. The page number is not advanced here.
     */
    public final void loadData() {
        if (loading)
            return;
        loading = true;
        ListRequest mHostDsRequest
                = new ListRequest(roomId, anchorId, page, new PageLoadHandler(this));
        HttpManager.getInstance().send(mHostDsRequest);
    }

    /**
     * Creates the panel if needed, sets the title (an unknown type gets the default title) and
     * loads url. It hides the panel, then flips the root view; the panel is swapped in halfway
     * through the flip.
     */
    public final void openUrl(String url, int type) {
        if (webPanel == null) {
            initThirdView(url, type);
        }
        if (type == typeFans) {

            titleText.setText(R.string.aul);
        } else if (type == typeHost) {

            titleText.setText(R.string.ath);
        } else
            titleText.setText(R.string.hyu);
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
        webPanel.setVisibility(View.GONE);
        // The animation and its listener are created once. The listener reads fields rather than
        // captured locals, so later calls with other urls still act on the current views.
        if (showAnim == null) {
            showAnim = new FlipAnimation();
            showAnim.setDuration(500);
            showAnim.setInterpolator(new LinearInterpolator());
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(webPanel, View.ALPHA, 1f, 0f);
                    animator.setDuration(250);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The fade-out's last frame reaches exactly 0, and only then are the
                            // content and panel swapped. With the 500 ms flip, the swap happens at
                            // about 250 ms, and the panel fades back in over the remaining 250 ms.
                            if (((Float) animation.getAnimatedValue()) == 0 && contentView != null && webPanel != null) {
                                contentView.setVisibility(View.GONE);
                                webPanel.setVisibility(View.VISIBLE);
                                titleText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(webPanel, View.ALPHA, 0f, 1f);
                    animator2.setDuration(250);
                    AnimatorSet set = new AnimatorSet();
                    set.playSequentially(animator, animator2);
                    set.start();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        rootView.startAnimation(showAnim);
    }

    /**
     * Posted on the event bus when a non-owner presses the primary action and no treasure listener
     * is set.
     */
    public static class CloseEvent {

    }

    /**
     * Gets this dialog when the dialog is cancelled, from the cancel listener set in
     * onCreateDialog.
     */
    public interface DismissListener {
        void onDismiss(DialogInterface dialogInterface);
    }

    /**
     * onClick casts any instance of this to HostTaskTreasureBoxPresenter.BoxDialogListener, so
     * only that type works here.
     */
    public interface TreasureListener {
    }

}
