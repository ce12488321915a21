package com.beldetia.user.checkin.presenter.info;

import java.io.Serializable;

// The look of the check-in dialogs: images, colours and links, as the server sends them
public class CheckInSkinInfo implements Serializable {

    public String id;

    public int type;

    public String name;

    public String label;

    public String hintValue;

    public String iconUrl;

    public String headUrl;

    public String headerUrl;

    public String bannerUrl;

    public String cardUrl;

    public String backgroundUrl;

    public String buttonUrl;

    public String textColor;

    public String titleColor;

    public String startColor;

    public String endColor;

    public String borderColor;

    public String backgroundColor;

    public String jumpUrl;

    public String linkPath;
}
