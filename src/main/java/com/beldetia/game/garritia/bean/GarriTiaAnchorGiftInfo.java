package com.beldetia.game.garritia.bean;

/**
 * 转盘结果中给主播的礼物
 */
public class GarriTiaAnchorGiftInfo {
    public int giftCount;
}
