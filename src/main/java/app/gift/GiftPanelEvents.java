package app.gift;

/**
 * 礼物面板展示/隐藏事件
 */
public interface GiftPanelEvents {
    void onHide();

    void onShow(int index);

    enum Method {
        giftPanelShow,
        giftPanelHide
    }
}
