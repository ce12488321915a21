package giftpanel;

import android.net.Uri;

import com.beldetia.game.match.dao.GameBean;

import listener.ErrorCallback;

/** What a call's gift panel tells its host: sends, selections, clicks and its showing or closing. */
public interface GiftPanelListener {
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
}
