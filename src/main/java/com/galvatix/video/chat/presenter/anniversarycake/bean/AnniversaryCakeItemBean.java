package com.galvatix.video.chat.presenter.anniversarycake.bean;

/** One row of the anniversary cake history: who took a share and how many coins it gave. */
public class AnniversaryCakeItemBean {

    public String avatarUrl;
    public String nickname;
    public String coinCount;
    public long time;
}
