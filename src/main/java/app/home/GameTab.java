package app.home;

import app.home.tab.TabItem2;
import app.res.ResourceProvider;

import com.plusme.live.R;

/**
 * 首页的游戏分类标签
 */
public class GameTab implements TabItem2 {
    public static final GameTab TAB_HOT_GAME = new GameTab(GameTabSource.primaryTab, R.string.game_tab_hot);
    public static final GameTab TAB_GOLD_GAME = new GameTab(GameTabSource.secondaryTab, R.string.game_tab_gold);

    public final String tabNumber;
    public final int nameRes;

    public GameTab(String tabNumber, int nameRes) {
        this.tabNumber = tabNumber;
        this.nameRes = nameRes;
    }

    @Override
    public String getTabName() {
        return ResourceProvider.getInstance().getString(nameRes);
    }

    @Override
    public String getTabNumber() {
        return tabNumber;
    }
}
