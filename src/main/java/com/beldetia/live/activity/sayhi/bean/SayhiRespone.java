package com.beldetia.live.activity.sayhi.bean;

import java.util.List;

// One page of the say-hi list as the list request parses it: the users to greet, the new users,
// the header counts, the rank links and whether another page follows.
public class SayhiRespone {

    private List<SayhiInfo> infolist;

    private List<NewUserInfo> regusers;

    private SayhiTypeInfo sayhiTypeInfo;

    private String rank;

    private String rankUrl;

    private String introUrl;

    private boolean nextpage;

    public boolean isCall;

    public void setInfolist(List<SayhiInfo> infolist) {
        this.infolist = infolist;
    }

    public void setRegusers(List<NewUserInfo> regusers) {
        this.regusers = regusers;
    }

    public void setSayhiTypeInfo(SayhiTypeInfo sayhiTypeInfo) {
        this.sayhiTypeInfo = sayhiTypeInfo;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRankUrl(String rankUrl) {
        this.rankUrl = rankUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public List<SayhiInfo> getInfolist() {
        return infolist;
    }

    public List<NewUserInfo> getRegusers() {
        return regusers;
    }

    public SayhiTypeInfo getSayhiTypeInfo() {
        return sayhiTypeInfo;
    }

    public String getRank() {
        return rank;
    }

    public boolean isNextpage() {
        return nextpage;
    }
}
