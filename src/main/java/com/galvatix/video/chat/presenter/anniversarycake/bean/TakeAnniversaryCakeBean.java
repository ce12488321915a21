package com.galvatix.video.chat.presenter.anniversarycake.bean;

/**
 * The answer to taking a piece of the anniversary cake: its code (1 and -1 show the reward,
 * -2 and -3 refuse), the cake's take result and the coins won.
 */
public class TakeAnniversaryCakeBean {
    public int code;
    public int status;
    public String takeResult;
    public String coins;
}
