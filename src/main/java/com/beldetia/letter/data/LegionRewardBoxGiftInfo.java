package com.beldetia.letter.data;

/** The gift a legion reward box gave: its id, name, icon and count. */
public class LegionRewardBoxGiftInfo {
    public String giftId;
    public String giftName;
    public String giftIcon;
    public int giftCount;
}
