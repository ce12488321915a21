package com.galvatix.video.chat.privatepaylive;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.data.Product;
import app.main.GameItem;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import giftbean.GiftItem;
import live.LiveVideoInfo;
import payment.CheckPayRequest;

/**
 * The viewer's side of a private paid live: it shows the pay dialog, asks the server whether the
 * live is paid for (CheckPayRequest) and, once it is, hands the play url to payLiveViewListener.
 * Nothing plays before the server says the live is paid.
 */
public class PrivatePayLiveWatcherController implements LifecycleObserver {

    /** Where the viewer met the paywall. */
    public enum Scenes {
        ENTER_ROOM,
        IN_ROOM
    }

    /** The room page: its player and loading states. */
    public interface PayLiveViewListener {
        void onSwitchToPlayer();

        void onShowLoading();

        void onPlayUrlReady(String msg);

        void onFinish();

        void onHideLoading();

        void onHeaderClick();
    }

    /** Hears the viewer's moves in the pay dialog. */
    public interface PayStateListener {
        void onPayClicked();

        void onDialogClosed();
    }

    /** Hears the outcome of a payment. */
    public interface PayListener {
        void onPayFailed();

        void onNeedRecharge();
    }

    /** The chat page around the paywall: its loading, playback and exit. */
    public interface WatcherCallback {
        void onLoadingStart();

        void onLoadingEnd();

        void onResumePlayback(String anchorId);

        void onReady();

        void onExit();

        void onStopped();

        void onMute();

        void onCollapsePanel();
    }

    /** What the pay dialog reaches through its listener: the controller and the offer shown. */
    public static class DialogListener {
        public final PrivatePayLiveWatcherController controller;
        public GiftItem gift;
        public boolean needJump;
        public String jumpUrl;
        public int ticketCount;
        public FragmentManager fragmentManager;

        public DialogListener(PrivatePayLiveWatcherController controller) {
            this.controller = controller;
        }
    }

    public final Scenes scene;
    public GameItem roomInfo;
    public String playUrl;
    public LiveVideoInfo liveInfo;
    public ViewGroup videoContainer;
    public LMDialogFragmentProxy dialogProxy;
    public DialogListener dialogListener;
    public PayLiveViewListener payLiveViewListener;
    public PayStateListener payStateListener;
    public PayListener payListener;
    public WatcherCallback watcherCallback;
    public boolean paySucceeded;
    public boolean destroyed;
    public Lifecycle lifecycle;

    public PrivatePayLiveWatcherController(GameItem roomInfo, Scenes scene) {
        this.roomInfo = roomInfo;
        this.scene = scene;
    }

    public void bindLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /**
     * Shows the pay dialog for the room's offer. A viewer with a subscription gear pays by
     * ticket; the others send the offer's gift.
     */
    public void show(FragmentManager manager, Product product, boolean needJump, String jumpUrl,
                     AnchorSubGearInfo gearInfo, int payType, boolean subscribed) {
        if (destroyed || manager == null) {
            return;
        }
        if (dialogProxy != null && dialogProxy.isShowing()) {
            return;
        }
        PrivatePayLiveBean bean = new PrivatePayLiveBean();
        if (roomInfo != null) {
            bean.roomId = roomInfo.gameId;
            bean.avatarUrl = roomInfo.hostAvatar;
            bean.nickname = roomInfo.hostName;
            bean.title = roomInfo.titleText;
        }
        if (product != null) {
            bean.giftIcon = product.url;
            bean.priceText = String.valueOf(product.price);
        }
        bean.iconType = payType;
        bean.subscribed = subscribed;
        bean.gearInfo = gearInfo;

        DialogListener listener = new DialogListener(this);
        listener.needJump = needJump;
        listener.jumpUrl = jumpUrl;
        listener.fragmentManager = manager;
        dialogListener = listener;

        PrivateLivePayDialog dialog = new PrivateLivePayDialog();
        Bundle args = new Bundle();
        args.putParcelable(PrivateLivePayDialog.KEY_BEAN, bean);
        dialog.setDialogArguments(args);
        dialog.listener = listener;
        dialogProxy = dialog;
        dialog.showDialog(manager, PrivateLivePayDialog.TAG);
    }

    /** Asks the server whether the live is paid; CheckPayCallback plays it when it is. */
    public void checkPay(boolean useTicket) {
        if (destroyed || liveInfo == null) {
            return;
        }
        HttpManager.getInstance().send(new CheckPayRequest(liveInfo.videoId, useTicket, new CheckPayCallback(this)));
    }

    /** A payment went through: the dialog closes and the server is asked for the play url. */
    public static void onPaySuccess(PrivatePayLiveWatcherController controller) {
        if (controller.destroyed) {
            return;
        }
        if (controller.dialogProxy != null) {
            controller.dialogProxy.dismiss();
        }
        controller.checkPay(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        destroyed = true;
        if (dialogProxy != null) {
            dialogProxy.dismiss();
            dialogProxy = null;
        }
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
        payLiveViewListener = null;
        payStateListener = null;
        payListener = null;
    }
}
