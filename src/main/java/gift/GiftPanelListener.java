package gift;

import android.net.Uri;

import com.beldetia.game.match.dao.GameBean;

import listener.ErrorCallback;

/**
 * What a gift panel opened outside the live room (a chat, a call) reports to its host: sends,
 * closing, links, recharge and the panel's own taps.
 */
public interface GiftPanelListener {
    boolean isPrivateChat();

    void onClose();

    void onSendGift(Object param, ErrorCallback callback);

    void onOpenLink(Uri uri);

    void onSendFinished(Object param);

    void onRecharge();

    boolean isLiveRoom();

    void onBalanceUpdate();

    void onComboChanged(boolean show);

    void onComboEnd();

    void onGarteViaClick();

    void onGameClick(GameBean activeGame);

    void onBagClick();

    void onGiftTabClick();

    void onPanelShow();

    void onPanelHide();
}
