/*
 * Drives the recharge flow for one activity: it configures a PaymentManager with the caller's
 * token, user, channel and remark, becomes that manager's callback, and forwards callbacks to an
 * optional outer listener before reacting with toasts, dialogs or navigation. Product and result
 * data come from the app.payment4 PaymentManager singleton, read again at each step rather than
 * cached. The resultDialog guard and DismissListener keep at most one result dialog open at a
 * time. It also receives VIP level messages through EventHub and may replace open dialogs with a
 * level-up dialog.
 */
package app.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import billing.OrderRequest;
import app.bootstrap.modules.ActivityNavigator;
import strings.Decoders;
import app.text.StringUtils2;
import app.core3.AppManager;
import app.crash.ViewUtils;
import app.dialog.listener.ActionCallback;
import app.dialog20.LevelUpDialogController;
import app.dialog6.AppServiceImpl;
import app.dialog6.PermissionHelper;
import events.EventHub;
import app.live.chat.RechargeResultDialog;
import app.live.chat.RechargeTipDialog;
import app.live.chat.VipLevelFragment;
import app.main.LiveRoomActivity;
import app.model6.Node;
import app.navigation.SessionManager;
import app.payment.PaymentCallback;
import app.payment.PaymentManager;
import app.payment.PaymentUtils;
import app.payment.ProductInfo;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.support2.Preferences;
import codec.StringDecoder;
import app.timer.state.TimerStateManager;
import app.ui13.ChatNavigator;
import app.util.DeviceChecks;
import app.util.LaunchContext;
import app.util.PermissionUtils;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import app.widget.UrlHelper;
import app.task.PendingTask;
import config.ConfigStore;

import com.app.immsg.msg.VipLevelUpdateContentMsg;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.plusme.live.R;

import net.ParamRequest;

import report.client.ReportSender;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RechargePresenter implements PaymentCallback {

    public Activity activity;
    public boolean enabled;
    /**
     * Optional outer callback; each forwarding call checks it for null first.
     */
    public PaymentCallback listener;
    /**
     * Optional; where it is cast to VipLevelFragment, a non-null value must be one.
     */
    public ActionCallback callback;
    /**
     * Places and confirms orders; its callbacks come back here because the constructor sets its
     * listener to this.
     */
    public PaymentManager payRequest;
    public LevelUpDialogController levelUpdater;
    public Handler handler;
    public RechargeTipDialog loadingDialog; //充值的tip弹层
    public boolean resultShowing = false;
    public boolean loading;
    public RechargeResultDialog resultDialog = null; //充值结果弹层
    public PendingTask pendingTask;

    /** The cloud config section that holds the recharge promotion entry. */
    public static String prefsName = "recharge_promo";

    /** The page the recharge promotion opens, or "" when none is configured. */
    public static String getEntryUrl() {
        return ConfigStore.getString(prefsName, "entry_url", "");
    }

    /**
     * Like getEntryUrl, these read one key of the promotion section with an empty-string default.
     */
    public static String getPromoTitle() {
        return ConfigStore.getString(prefsName, "title", "");
    }

    public static String getPromoSubtitle() {
        return ConfigStore.getString(prefsName, "subtitle", "");
    }

    public static String getPromoLinkText() {
        return ConfigStore.getString(prefsName, "link_text", "");
    }

    /**
     * kind is not read here; requestData becomes the order remark and loaded is only kept in
     * enabled.
     */
    public RechargePresenter(Activity activity, Handler handler, boolean loaded, int kind, int channel,
                             String requestData, String userId, String token, PaymentCallback listener, ActionCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.enabled = loaded;
        this.listener = listener;
        this.callback = callback;
        this.levelUpdater = new LevelUpDialogController(activity);
        // Registering makes onEventMainThread receive VipLevelUpdateContentMsg events.
        EventHub.getDefault().register(this);
        this.payRequest = new PaymentManager(activity);
        payRequest.accessToken = token;
        payRequest.userId = userId;
        payRequest.channel = channel;
        payRequest.remark = requestData;
        payRequest.listener = this;
    }

    @Override
    public void onProgress(int currentProductIndex, int failedProductCount) {
        if (listener != null)
            listener.onProgress(currentProductIndex, failedProductCount);
        if (failedProductCount > 0) {
            ToastUtils.showToast(activity, R.string.ikk, 0);
            UserManager.INSTANCE.setMode(0);
            if (callback != null) callback.onAction();
        } else {
            ToastUtils.showToast(activity, R.string.ikj, 0);
        }

    }

    /**
     * Three outcomes: a finished order offers its product again in a dialog or shows a toast;
     * outside order-report mode it may end with a result dialog or toast; otherwise it may post
     * the order to the server and then open a chat screen or a tip dialog.
     */
    @Override
    public void onOrderStatus(String orderId, boolean isFinished, int totalOrderCount, String message) {
        if (listener != null)
            listener.onOrderStatus(orderId, isFinished, totalOrderCount, message);
        // A finished order whose orderId matches a product on the singleton's platform opens a
        // two-button dialog bound by DialogButtonBinder, so confirming calls startPurchase for
        // that same product; 7010 marks the dialog being shown.
        if (isFinished) {
            app.payment4.PaymentManager instance = app.payment4.PaymentManager.SingletonHolder.instance;
            ProductInfo product = instance.findProduct(instance.platform, orderId);
            if (product != null) {
                Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(activity);
                byte[] nameBytes = {};
                byte[] nameKey = {125, 72};
                for (int i = 0, j = 0; i < 14; i++, j++) {
                    if (j >= 2) j = 0;
                    nameBytes[i] ^= nameKey[j];
                }
                Charset charset = StandardCharsets.UTF_8;
                builder.name = new String(nameBytes, charset);
                builder.setLayout(R.layout.qp);
                Dialog2.DialogBuilder params = new Dialog2.DialogBuilder(builder, 2);
                params.viewBinder = new DialogButtonBinder(this, product);
                Dialog2 createDialog = params.build();
                StatsReporter.report(7010, "");
                createDialog.show();
            } else {
                ToastUtils.showToast(activity, R.string.ifi, 1);
            }
            return;
        }
        // z stays true only when the current result has a non-empty title and the device check
        // state is 2 or 3. Example: a title with state 1 gives false, and a null result gives
        // false through the empty-string fallback.
        boolean z = true;
        if (!RechargeBaseDialogFragment.isOrderReportMode()) {
            app.payment4.PaymentManager instance = app.payment4.PaymentManager.SingletonHolder.instance;
            ResponseData responseData = instance.currentResult();
            if (!TextUtils.isEmpty(responseData != null ? responseData.title : "")) {
                int state = DeviceChecks.getCheckState();
                if (state != 2 && state != 3) {
                    z = false;
                }
            } else {
                z = false;
            }
            // When z is false and neither chat-recharge nor tip mode is active, the method ends
            // inside this block; only otherwise does flow reach the reporting and navigation
            // below.
            if (!z && !RechargeBaseDialogFragment.isChatRechargeMode() && !RechargeBaseDialogFragment.isTipMode()) {
                boolean showResultDialog = false;
                // The result dialog is considered only for a live activity that is not a
                // LiveRoomActivity, and only when the integer StringUtils2 returns for the section
                // and name built below equals 1; its default of 0 selects the toast.
                if (isActivityAlive() && !(activity instanceof LiveRoomActivity)) {
                    byte[] sectionBytes = {};
                    byte[] sectionKey = {-113, -123};
                    for (int i = 0, j = 0; i < 8; i++, j++) {
                        if (j >= 2) j = 0;
                        sectionBytes[i] ^= sectionKey[j];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String section = new String(sectionBytes, charset);
                    byte[] nameBytes = {};
                    byte[] nameKey = {-105, -105};
                    for (int i = 0, j = 0; i < 5; i++, j++) {
                        if (j >= 2) j = 0;
                        nameBytes[i] ^= nameKey[j];
                    }
                    showResultDialog = StringUtils2.getInt(section, new String(nameBytes, charset), 0) == 1;
                }

                if (showResultDialog) {
                    /**
                     * 必须防止多次弹出dialog
                     */
                    RechargeResultDialog.RechargeResult mResult = RechargeResultDialog.RechargeResult.FAILED;
                    // The null check, with DismissListener clearing the field on dismiss, stops a
                    // second result dialog from opening while one is up; the listener is attached
                    // before showDialog so no dismiss is missed.
                    if (resultDialog == null && isActivityAlive()) {
                        RechargeResultDialog newDialog = new RechargeResultDialog(activity, mResult);
                        resultDialog = newDialog;
                        resultDialog.dismissListener = new DismissListener(this);
                        resultDialog.showDialog();
                        if (mResult == RechargeResultDialog.RechargeResult.SUCCESS) {
                            Preferences preferences = Preferences.get(AppManager.application);
                            long currentTimeMillis = System.currentTimeMillis();
                            preferences.putLong(Preferences.RECHARGE_SUCCESS_TIME, currentTimeMillis);
                        }
                    }
                } else {
                    ToastUtils.showToast(activity, R.string.ifi, 1);
                }
                return;
            }
        }
        // Order-report and chat-recharge modes send the order id, total count and message in a
        // ParamRequest; other modes skip it.
        if (RechargeBaseDialogFragment.isOrderReportMode() || RechargeBaseDialogFragment.isChatRechargeMode()) {
            ParamRequest request = new ParamRequest(orderId, totalOrderCount, message, null);
            HttpManager.getInstance().execute(request);
        }

        // Chat-recharge mode shows the toast even without an activity, then builds a system
        // UserInfo with uid 50008 and opens ChatNavigator for it through PermissionHelper with
        // request code 18 and the permissions from PermissionUtils.
        if (RechargeBaseDialogFragment.isChatRechargeMode()) {
            ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.ifi, 1);
            // The intent, permission request and transition below all need a held activity.
            if (this.activity == null) return;
            UserInfo userInfo = new UserInfo();
            userInfo.title = ResourceProvider.getInstance().getString(R.string.kup);
            byte[] urlBytes = {};
            byte[] urlKey = {52, 89};
            for (int i = 0, j = 0; i < 19; i++, j++) {
                if (j >= 2) j = 0;
                urlBytes[i] ^= urlKey[j];
            }
            Charset charset = StandardCharsets.UTF_8;
            userInfo.url = UrlHelper.buildUrl(new String(urlBytes, charset));
            byte[] sourceBytes = {};
            byte[] sourceKey = {-95, 22};
            for (int i = 0, j = 0; i < 7; i++, j++) {
                if (j >= 2) j = 0;
                sourceBytes[i] ^= sourceKey[j];
            }
            userInfo.source = new String(sourceBytes, charset);
            userInfo.uid = String.valueOf(50008);
            userInfo.type = 1;
            userInfo.isSystem = true;
            Intent intent = ViewUtils.createIntent(this.activity, ChatNavigator.class);
            intent.putExtra(ChatNavigator.EXTRA_USER_INFO, userInfo);
            intent.putExtra(ChatNavigator.EXTRA_SOURCE, 7);
            intent.putExtra(ChatNavigator.EXTRA_FLAG, false);
            intent.putExtra(ChatNavigator.EXTRA_TYPE, 1);
            byte[] extraBytes = {};
            byte[] extraKey = {-111, -103};
            for (int i = 0, j = 0; i < 42; i++, j++) {
                if (j >= 2) j = 0;
                extraBytes[i] ^= extraKey[j];
            }
            intent.putExtra(new String(extraBytes, charset), false);
            AppManager.AppService appService = AppManager.service;
            String[] permissions = PermissionUtils.getRequiredPermissions();
            // The cast throws if the service is of another type and requireNonNull throws if it is
            // null, both before anything is launched.
            Objects.requireNonNull((AppServiceImpl) appService);
            PermissionHelper.startActivityForResultWithPermissions(this.activity, intent, permissions, null, 18);
            // Set right after the launch so this transition applies to it.
            this.activity.overridePendingTransition(R.anim.bh, R.anim.bg);
        } else if (isActivityAlive()) {
            if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
                Activity activity = this.activity;
                app.payment4.PaymentManager instance2 = app.payment4.PaymentManager.SingletonHolder.instance;
                ResponseData currentResult = instance2.currentResult();
                this.loadingDialog = new RechargeTipDialog(activity, 0, currentResult != null ? currentResult.title : "");
                this.loadingDialog.showDialog();
            }
        }
    }

    /**
     * False when no activity is held or it is destroyed or finishing; UI steps check this before
     * showing anything.
     */
    public final boolean isActivityAlive() {
        return this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing();
    }

    /**
     * Does nothing for a null product or a dead activity. Otherwise it reports the report tag of
     * the productMap entry for product.orderId (empty when absent) with the product code, then
     * pays for that order on the PaymentUtils platform type with the fixed arguments false and 0.
     */
    public void startPurchase(ProductInfo product) {
        if (product != null && isActivityAlive()) {
            PaymentManager paymentManager = this.payRequest;
            OrderRequest data = paymentManager.productMap.get(product.orderId);
            ReportSender.reportEvent(data != null ? data.reportTag : "", product.productCode);
            LMPaymentPlatformType type = PaymentUtils.getPlatformType();
            byte[] sourceBytes = {};
            byte[] sourceKey = {75, 59};
            for (int i = 0, j = 0; i < 6; i++, j++) {
                if (j >= 2) j = 0;
                sourceBytes[i] ^= sourceKey[j];
            }
            Charset charset = StandardCharsets.UTF_8;
            payRequest.pay(product.orderId, false, 0, type, new String(sourceBytes, charset));
        }
    }

    /**
     * Merges loaded prices into the singleton's items: for each non-null item, the first non-null
     * OrderRequest whose productId equals the item's orderId supplies its price and enables it,
     * and unmatched items keep their values. Example: items A and B with a list holding only B
     * enable B and leave A as it was. A null result, item list or dataList skips the merge, but
     * binding and confirmOrder still run.
     */
    @Override
    public void onProductsLoaded(List<OrderRequest> dataList) {
        app.payment4.PaymentManager instance = app.payment4.PaymentManager.SingletonHolder.instance;
        ResponseData resultFor = instance.resultFor(instance.platform);
        if (!(resultFor == null || resultFor.items == null || dataList == null)) {
            for (ProductInfo productInfo : resultFor.items) {
                if (productInfo == null) continue;
                for (OrderRequest orderRequest : dataList) {
                    if (orderRequest == null || !orderRequest.productId.equals(productInfo.orderId))
                        continue;
                    productInfo.price = orderRequest.price;
                    productInfo.enabled = true;
                    break;
                }
            }
        }
        // bindData receives the current result whether or not the merge ran.
        if (this.callback != null) {
            app.payment4.PaymentManager instance2 = app.payment4.PaymentManager.SingletonHolder.instance;
            ResponseData currentResult = instance2.currentResult();
            ((VipLevelFragment) this.callback).bindData(currentResult, true);
        }
        LMPaymentPlatformType type = PaymentUtils.getPlatformType();
        byte[] sourceBytes = {};
        byte[] sourceKey = {113, -35};
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= 2) j = 0;
            sourceBytes[i] ^= sourceKey[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        // Confirmation is requested on every call, with 0 and the current platform type.
        this.payRequest.confirmOrder(0, type, new String(sourceBytes, charset));
    }

    /**
     * Errors are neither forwarded to listener nor shown, unlike the other callbacks.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    /**
     * Forwards the update, shows R.string.jwn and calls callback, then, when the product for
     * orderRequest.productId has a label parsing to a number above 0, sets the user's
     * rechargeState and the timer state to 0 and restarts the timer with (false, 0). Example:
     * label "2" resets, "0" does not. A null orderRequest or a null or non-numeric label throws
     * inside the try and is swallowed, so setMode(0) still runs.
     */
    @Override
    public void onItemUpdated(int currentCount, int totalCount, OrderRequest orderRequest, Node node) {
        if (this.listener != null)
            this.listener.onItemUpdated(currentCount, totalCount, orderRequest, node);
        ToastUtils.showToast(this.activity, R.string.jwn, 0);
        if (this.callback != null) {
            this.callback.onAction();
        }
        try {
            app.payment4.PaymentManager instance = app.payment4.PaymentManager.SingletonHolder.instance;
            String str = orderRequest.productId;
            ProductInfo findProduct = instance.findProduct(instance.platform, str);
            if (findProduct != null) {
                if (Integer.parseInt(findProduct.label) > 0) {
                    UserManager.INSTANCE.getCurrentUser().rechargeState = 0;
                    TimerStateManager instance2 = TimerStateManager.SingletonHolder.INSTANCE;
                    instance2.setState(0);
                    instance2.startTimer(false, 0L);
                }
            }
        } catch (Exception ignored) {
        }
        UserManager.INSTANCE.setMode(0);
    }

    @Override
    public void onCheckResult(boolean isValid, String message) {
        if (this.listener != null)
            this.listener.onCheckResult(isValid, message);
    }

    /**
     * Copies the message into a new VipLevelInfo, stores it on the current user and saves that
     * user, updates pay info from the marquee, and asks the fragment to rebind VIP info. Field
     * names on the two sides differ, so go by these assignments rather than by names when either
     * class changes.
     */
    public void onEventMainThread(VipLevelUpdateContentMsg msg) {
        if (msg != null) {
            BaseContent.VipLevelInfo m = new BaseContent.VipLevelInfo();
            m.vipIcon = msg.vipPageUrl;
            m.vipScore = msg.vipType;
            m.vipRank = msg.vipLevel;
            m.vipName = msg.vipBoderColor;
            m.vipSubtitle = msg.vipColorEnd;
            m.vipTitle = msg.vipColorStart;
            m.vipCode = msg.vipUrl;
            m.vipStartTime = msg.vExp;
            m.vipEndTime = msg.vNextTotalExp;
            m.vipPoints = msg.minLevel;
            m.vipBonus = msg.maxLevel;
            m.syviTix = msg.vCardColorStart;
            m.vipFrame = msg.vCardColorEnd;
            m.vipBackground = msg.vMsgBorderColor;
            m.vipEffect = msg.vBorder;
            m.vipSound = msg.vBgColor;
            m.vipAvatar = msg.vBgLeftIcon;
            m.vipEmoji = msg.vBgRightIcon;
            m.vipTheme = msg.vDeltaExp;
            m.vipRemark = msg.vRechargeTips;
            m.vipGrade = msg.vCardMaxLevelIsSvip;
            // This cast needs nextPrivileges to be an ArrayList; any other List type throws
            // ClassCastException.
            m.vipPrivileges = (ArrayList) msg.nextPrivileges;
            m.vipWeight = msg.vipExpTimes;
            UserManager instance = UserManager.INSTANCE;
            UserProfile profile = instance.getCurrentUser();
            profile.vipLevelInfo = m;
            instance.saveUser(profile);
            UserManager.INSTANCE.setPayInfo(msg.marquee);
            if (this.callback != null) {
                ((VipLevelFragment) this.callback).bindVipInfo();
            }
        }
        // When isUpgrade equals the string the default decoder produces from upgradeBytes and a
        // level-up controller exists, the level-up dialog is shown unless the current page
        // contains either decoded string; open result and tip dialogs are dismissed first so it is
        // not stacked on them.
        if (msg != null) {
            byte[] upgradeBytes = {34};
            StringDecoder decoder = Decoders.defaultDecoder;
            if (decoder.decode(upgradeBytes, new byte[]{}).equals(msg.isUpgrade) && this.levelUpdater != null) {
                // Throws unless the session tracker is a non-null ActivityNavigator, before the
                // page is read.
                Objects.requireNonNull((ActivityNavigator) SessionManager.getInstance().tracker);
                String current = LaunchContext.current.pageTracker.currentPage();
                if (current.contains(decoder.decode(new byte[]{}, new byte[]{}))
                        || current.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }
                if (this.resultDialog != null)
                    this.resultDialog.dismiss();
                if (this.loadingDialog != null)
                    this.loadingDialog.dismiss();
                this.levelUpdater.showLevelUp(msg);
            }
        }
    }

    /**
     * Forwards the warning and shows R.string.iki whatever the code.
     */
    @Override
    public void onWarning(int errorCode, String errorMessage) {
        if (this.listener != null)
            this.listener.onWarning(errorCode, errorMessage);
        ToastUtils.showToast(this.activity, R.string.iki, 0);
    }
}
