package app.home;

import app.home.tab.TabItem2;

import java.util.List;

/**
 * 首页游戏分类页的标签
 */
public interface GameTabSource {
    /**
     * 热门游戏页的标签号
     */
    String primaryTab = "hot_game";
    /**
     * 金币游戏页的标签号
     */
    String secondaryTab = "gold_game";

    List<TabItem2> getTabs();
}
