package com.galvatix.video.chat.first;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.content.ContentDetail;
import app.crypto.XorCodec;
import app.dialog.swipe.DelegatingListener;
import app.media2.ResultCallback;
import app.pay.PaymentPresenter;
import app.payment.PaymentManager;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.ui8.BottomDialog;
import app.util.CryptoTables;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.guide.NewUserShowGiftFraGuideDialog;
import com.galvatix.video.chat.presenter.tips.IGarteViaNewUserTipsPresenter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Helper class for displaying and managing first recharge tips and dialogs.
 */
public abstract class GarteViaTipsHelper {

    public static final int DEFAULT_FLAG = 0;

    static {
        byte[] data = {};
        XorCodec codec = CryptoTables.tableL;
        codec.decodeStr(data, new byte[]{});
        codec.decodeStr(new byte[]{}, new byte[]{});
        codec.decodeStr(new byte[]{}, new byte[]{});
        codec.decodeStr(new byte[]{}, new byte[]{});
    }


    /**
     * The fragment that hosts the tips display. Can be null.
     */
    public final Fragment fragment;

    /**
     * The activity of the hosting fragment.
     */
    public Activity activity;

    /**
     * The user's profile information.
     */
    public ContentDetail userInfo;

    public boolean pending;

    /**
     * Payment helper for handling purchase interactions.
     */
    public PaymentPresenter statsHelper;

    /**
     * The bottom dialog instance that displays the recharge invitation.
     */
    public BottomDialog dialog;

    /**
     * Timestamp of the last dialog display, used for throttling.
     */
    public long lastShowTime;

    public TipsListener tipsConfig;

    public DismissListener statsConfig;

    /**
     * Configuration parameters for the bottom dialog.
     */
    public BottomDialog.Params dialogParams;

    /**
     * Listener for handling dialog dismissal events.
     */
    public BottomDialog.OnDismissListener dismissListener;

    /**
     * Presenter for handling first recharge new user tips.
     */
    public IGarteViaNewUserTipsPresenter tipsPresenter;


    public long lastClickTime;
    /** The avatar the recharge page passed with its last payment. */
    public String avatarUrl;

    public String subject;

    public String source;

    public NewUserShowGiftFraGuideDialog guideDialog;

    public String name;

    /**
     * Constructs a new GarteViaTipsHelper with the specified container.
     *
     * @param container The fragment that will host the tips
     */
    public GarteViaTipsHelper(Fragment container) {
        this.fragment = container;
        if (container != null) {
            this.activity = container.getActivity();
        }
    }


    /**
     * Stores the source and subject and reports through the callback whether the tips can be shown.
     *
     * @param userInfo    The user profile information
     * @param fromChat    Whether the tips are being shown from a chat context
     * @param fromGift    Whether the tips are being triggered by a gift action
     * @param source      The source identifier
     * @param subject     The subject/context information
     * @param tipsConfig  Callback to handle the result
     */
    public abstract void prepareTips(@NonNull Object userInfo, boolean fromChat, boolean fromGift, @NonNull String source, @NonNull String subject, ResultCallback tipsConfig);

    /**
     * Prepares the payment presenter with the current source, subject and channel.
     *
     * @param flag_source The channel passed to the payment manager
     */
    public void showTips(int flag_source) {
        if (isUnavailable()) {
            return;
        }
        if (statsHelper == null) {
            statsHelper = new PaymentPresenter(activity);
        }
        statsHelper.orderId = this.subject;
        PaymentManager params = statsHelper.payDialog;
        params.userId = this.subject;
        params.productId = statsHelper.productId = this.source;
        params.channel = flag_source;
        statsHelper.stateListener = new DelegatingListener(this, 2);
    }

    /**
     * Checks if the container is available for showing the tips.
     *
     * @return true if the container is unavailable, false otherwise
     */
    public boolean isUnavailable() {
        return fragment == null || activity == null || activity.isDestroyed() || !fragment.isAdded();
    }


    /**
     * Shows the recharge invitation dialog to the user.
     *
     * @param text The page URL; a default one built from source and subject is used when empty
     */
    public void showDialog(String text) {
        // 频率控制
        if (CommonsSDK.isRecent(this.lastShowTime)) {
            return;
        }

        if (isUnavailable()) {
            return;
        }

        this.showTips(-1);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.lastShowTime = System.currentTimeMillis();

        dialog = new BottomDialog(dialogParams);
        dialog.showBottomButton = true;
        dialog.showPrice = true;
        BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder builder = new BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder();
        builder.height = (int) (ScreenUtils.displayMetrics.heightPixels * 0.7);
        BottomDialog.BottomDialogConfig doubleBanConfig = new BottomDialog.BottomDialogConfig(builder);
        dialog.config = doubleBanConfig;

        dialog.cancelOnTouchOutside = true;
        dialog.fixedHeight = true;
        dialog.dismissListener = dismissListener;
        if (TextUtils.isEmpty(text)) {
            String source = this.source;
            String subject = this.subject;
            StringBuilder urlBuilder = new StringBuilder().append(AppConstants.getPrefix());
            byte[] pathData = {};
            byte[] pathKey = {-83, -47};
            int i = 0;
            int k = 0;
            while (i < 42) {
                if (k >= 2) {
                    k = 0;
                }
                pathData[i] ^= pathKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder pathBuilder = urlBuilder.append(new String(pathData, charset)).append(source);
            byte[] paramData = {};
            byte[] paramKey = {31, 27};
            int j = 0;
            int m = 0;
            while (j < 5) {
                if (m >= 2) {
                    m = 0;
                }
                paramData[j] ^= paramKey[m];
                j++;
                m++;
            }
            Charset paramCharset = StandardCharsets.UTF_8;
            text = TextBuilder.appendStrings(pathBuilder, new String(paramData, paramCharset), subject);
        }
        dialog.loadUrl(text);
        byte[] titleData = {};
        byte[] titleKey = {68, 105};
        int length = titleData.length;
        int keyLength = titleKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            titleData[i] ^= titleKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        dialog.setTitle(new String(titleData, charset));
        dialog.show(fragment.getChildFragmentManager(), ""); // 弹框显示
        dialog.actionListener = new BottomDialog.OnActionListener() {
            @Override
            public void onAction(String user, int type) {
                long temp = System.currentTimeMillis();
                if (temp - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                statsHelper.payDialog.channel = type;
                statsHelper.setErrorCode(2);
                statsHelper.submitPayment(user);
            }
        };
        dialog.tipsHost = new TipsCallback(this);

        if(tipsPresenter != null){
            tipsPresenter.reset();//重置状态
        }
    }

    /** The recharge page's side of the dialog: it pays for a product through the helper. */
    public static class TipsCallback {
        public final GarteViaTipsHelper outer;

        public TipsCallback(GarteViaTipsHelper outer) {
            this.outer = outer;
        }

        public void showTipsWithCode(String productId, int channel) {
            outer.showTips(channel);
            if (outer.statsHelper != null) {
                outer.statsHelper.submitPayment(productId);
            }
        }
    }

    public interface StateListener {}

    public interface DismissListener {}

    public interface TipsListener {}

    public interface ClickListener {}

}
