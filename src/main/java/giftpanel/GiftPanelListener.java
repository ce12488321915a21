package giftpanel;

import android.net.Uri;

import com.beldetia.game.match.dao.GameBean;

import listener.ErrorCallback;

/**
 * What a call's gift panel tells its host: sends, selections, clicks and its showing or closing.
 * It is the gift panel listener of a panel opened outside the live room, seen from a call, so the
 * panel's own callbacks lead to the call's: a call is a private chat, never a live room.
 */
public interface GiftPanelListener extends gift.GiftPanelListener {
    boolean interceptSend();

    boolean isInCall();

    void onSendGift(Object object, ErrorCallback errorCallback);

    void onGiftSelected(Object object);

    void onOpenLink(Uri uri);

    void onPanelHide();

    void onPanelShow();

    void onBackpackClick();

    void onDismiss();

    void onGameClick(GameBean bean);

    void onTabChanged();

    void onMoreClick();

    void onRechargeClick();

    void onPanelVisibilityChanged(boolean visible);

    void onHelpClick();

    void onVipClick();

    @Override
    default boolean isPrivateChat() {
        return true;
    }

    @Override
    default boolean isLiveRoom() {
        return false;
    }

    @Override
    default void onClose() {
        onDismiss();
    }

    @Override
    default void onRecharge() {
        onRechargeClick();
    }

    @Override
    default void onBagClick() {
        onBackpackClick();
    }

    @Override
    default void onGiftTabClick() {
        onTabChanged();
    }

    @Override
    default void onSendFinished(Object param) {
    }

    @Override
    default void onBalanceUpdate() {
    }

    @Override
    default void onComboChanged(boolean show) {
    }

    @Override
    default void onComboEnd() {
    }

    @Override
    default void onGarteViaClick() {
    }
}
