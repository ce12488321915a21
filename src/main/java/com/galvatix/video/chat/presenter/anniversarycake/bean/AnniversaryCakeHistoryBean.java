package com.galvatix.video.chat.presenter.anniversarycake.bean;

import java.util.List;

/** A page of the anniversary cake history, with the header shown above it. */
public class AnniversaryCakeHistoryBean {

    public List<AnniversaryCakeItemBean> items;
    public String coverUrl;
    public String title;
    public String subtitle;
}
