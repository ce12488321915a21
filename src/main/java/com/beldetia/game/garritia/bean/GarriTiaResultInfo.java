package com.beldetia.game.garritia.bean;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * 转一次转盘的结果
 */
public class GarriTiaResultInfo {
    /**
     * 抽中的礼物
     */
    public final List<GarriTiaGiftInfo> gifts = new ArrayList<>();
    /**
     * 抽中礼物的id，与gifts一一对应
     */
    public final List<String> giftIds = new AbstractList<String>() {
        @Override
        public String get(int index) {
            return gifts.get(index).giftId;
        }

        @Override
        public int size() {
            return gifts.size();
        }
    };
    public final List<String> messages = new ArrayList<>();
    public GarriTiaAnchorGiftInfo anchorGift;
    public int count;
    public boolean won;
    public double balance;
    public boolean showHint;
    public Object resultData;
}
