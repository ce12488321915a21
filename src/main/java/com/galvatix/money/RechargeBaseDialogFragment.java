package com.galvatix.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.main.GameItem;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

/**
 * Base of the recharge dialogs: it builds the dialog through buildDialog, sets it up in initView
 * and releases it when destroyed. The switches below say which recharge entries the account has
 * been offered; they are set from the server's recharge configuration through applyConfig.
 */
public abstract class RechargeBaseDialogFragment extends LMDialogFragmentProxy {

    /** Hears a recharge from start to end; a listener overrides the steps it needs. */
    public interface ResultCallback {
        default void onRechargeSuccess(String productId, String token) {
        }

        default void onRechargeFailed(int code) {
        }

        default void onRechargeError(int code, int subCode) {
        }

        default void onRechargeStateChanged(int state, int result) {
        }

        default void onRechargeMessage(String message) {
        }

        default void onRechargeEvent(String event, int value) {
        }

        default void onRechargeClosed() {
        }

        default boolean interceptResult() {
            return false;
        }

        default void onProductSelected(String productId, int count) {
        }

        default boolean shouldKeepOpen() {
            return false;
        }

        default void onDialogShown() {
        }

        default void onMessage(String message) {
        }

        default void onCoinsChanged(int coins) {
        }

        /** The order came back with the server's code and message. */
        default void onResult(String code, String message) {
            onRechargeMessage(message);
        }

        /** A product list of the given type was refreshed; maxCount is its new limit. */
        default void onItemUpdated(int type, int maxCount) {
        }
    }

    /** The recharge listener as the live and avatar pages name it. */
    public interface RechargeListener extends ResultCallback {
    }

    /** The recharge listener as the main flow names its steps. */
    public interface PaymentListener extends ResultCallback {
        boolean shouldIntercept();

        void onStateChanged(int state, int result);

        void onSuccess(String orderId, String productId);

        void onFailure(int errorCode);

        void onCancel();

        void onEvent(String eventId, int percent);

        @Override
        default void onRechargeSuccess(String productId, String token) {
            onSuccess(token, productId);
        }

        @Override
        default void onRechargeFailed(int code) {
            onFailure(code);
        }

        @Override
        default void onRechargeStateChanged(int state, int result) {
            onStateChanged(state, result);
        }

        @Override
        default void onRechargeEvent(String event, int value) {
            onEvent(event, value);
        }

        @Override
        default void onRechargeClosed() {
            onCancel();
        }

        @Override
        default boolean interceptResult() {
            return shouldIntercept();
        }
    }

    /** Says whether the weekly discount entry may show on a profile. */
    public interface WeeklyDiscountCallback {
        boolean shouldShowWeeklyDiscount();

        void onBannerClicked();

        void onUrlSelected(String url);

        void onUrlSelected(String url, int from);
    }

    public static boolean enabled = true;
    public static boolean dialogRecharge;
    public static boolean orderReportMode;
    public static boolean chatRechargeMode;
    public static boolean tipMode;
    public static boolean garteViaOffer;
    public static boolean dailyOffer;
    public static boolean limitedOffer;

    public boolean destroyed;
    public String sourceName;
    public String fromName;
    public String extra;
    /** Opened from a live room: roomId and hostId name it, and roomInfo describes it. */
    public boolean fromLive;
    public String roomId;
    public String hostId;
    public GameItem roomInfo;
    public String scene;

    /** Reads the recharge switches from the server's recharge configuration. */
    public static void applyConfig(org.json.JSONObject config) {
        if (config == null) {
            return;
        }
        enabled = config.optBoolean("enabled", enabled);
        dialogRecharge = config.optBoolean("dialogRecharge", dialogRecharge);
        orderReportMode = config.optBoolean("orderReport", orderReportMode);
        chatRechargeMode = config.optBoolean("chatRecharge", chatRechargeMode);
        tipMode = config.optBoolean("tipMode", tipMode);
        garteViaOffer = config.optBoolean("firstRechargeOffer", garteViaOffer);
        dailyOffer = config.optBoolean("dailyOffer", dailyOffer);
        limitedOffer = config.optBoolean("limitedOffer", limitedOffer);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDialogRecharge() {
        return dialogRecharge;
    }

    public static boolean isOrderReportMode() {
        return orderReportMode;
    }

    public static boolean isChatRechargeMode() {
        return chatRechargeMode;
    }

    public static boolean isTipMode() {
        return tipMode;
    }

    public static boolean hasGarteViaOffer() {
        return garteViaOffer;
    }

    public static boolean hasDailyOffer() {
        return dailyOffer;
    }

    public static boolean hasLimitedOffer() {
        return limitedOffer;
    }

    public void setRoomInfo(GameItem roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public abstract Dialog2 buildDialog(Context context);

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void release();

    public abstract void refresh();

    public abstract void onShortEvent(short code);

    public abstract void setResultCallback(ResultCallback callback);

    public abstract void forwardActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public Dialog2 createDialog(Context context) {
        return buildDialog(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        release();
        super.onDestroy();
    }

    /** The manager of the pages shown inside this dialog. */
    public FragmentManager fragmentManager() {
        return fragment.getChildFragmentManager();
    }

    public Object getDialogHost() {
        return getWindow2();
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById2(id);
    }
}
