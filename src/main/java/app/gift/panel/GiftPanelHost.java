package app.gift.panel;

/**
 * 礼物面板所在的宿主（GiftController 的回调对象）
 */
public interface GiftPanelHost {
}
