package com.galvatix.video.chat.gamecontainer.bean;

/**
 * 直播间游戏容器的配置
 */
public class GameContainerConfigBean {
    public String name;
    public String icon;
    public String url;
    public String params;
    /**
     * 当前语言的入口文字
     */
    public String localizedText;
}
