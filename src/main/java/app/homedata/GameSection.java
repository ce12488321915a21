package app.homedata;

import com.beldetia.game.match.dao.GameBean;

import java.util.ArrayList;

/**
 * A section of games on the home page, such as the games played recently.
 */
public class GameSection {
    public final ArrayList<GameBean> games = new ArrayList<>();
}
