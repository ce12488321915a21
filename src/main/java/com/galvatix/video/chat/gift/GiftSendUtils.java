package com.galvatix.video.chat.gift;

/**
 * 礼物发送相关的常量
 */
public class GiftSendUtils {

    /**
     * 礼物面板发送按钮的状态
     */
    public enum SEND_BUTTON_STATE {
        ENABLE,
        DISABLE,
        GONE
    }
}
