/*
 * Listener for the interactive game banner card that keeps a reference to the MainVideoFragment it
 * reports to.
 */
package app.ui.listeners2;

import com.beldetia.homepage.view.card.InteractiveGameBannerCard;

import app.home2.MainVideoFragment;

/** MainVideoFragment 的游戏 banner 卡片监听器 */
public class GameBannerListener implements InteractiveGameBannerCard.CardListener {

    public final MainVideoFragment owner;

    public GameBannerListener(MainVideoFragment fragment) {
        this.owner = fragment;
    }
}
