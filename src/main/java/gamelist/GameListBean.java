package gamelist;

import com.beldetia.game.match.dao.GameBean;

import java.util.ArrayList;

/**
 * The games of a playground card.
 */
public class GameListBean {
    public ArrayList<GameBean> games;
}
