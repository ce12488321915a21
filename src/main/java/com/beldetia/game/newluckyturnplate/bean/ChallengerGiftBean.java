package com.beldetia.game.newluckyturnplate.bean;

import java.io.Serializable;
import java.util.List;

// The challenger's gift of the lucky turnplate
public class ChallengerGiftBean implements Serializable {

    public String giftName;

    public String giftIcon;

    public int giftCount;

    public int giftType;

    public String giftDesc;

    // image urls of the rewards
    public List<String> items;
}
