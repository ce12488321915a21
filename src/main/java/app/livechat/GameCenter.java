package app.livechat;

import java.util.ArrayList;
import java.util.List;

/**
 * The games a live room offers in its game center. A game opens by its page; the center's own
 * panels show by their number.
 */
public class GameCenter {

    /** One game of the center: the ids that messages about it name, and its page. */
    public static class Game {
        public String pid;
        public String gameId;
        public String name;
        public String url;
    }

    public final AbstractLiveChatFragment owner;

    public final List<Game> games = new ArrayList<>();

    /** The panel of the center shown last, or -1 before any. */
    public int shownPanel = -1;

    public GameCenter(AbstractLiveChatFragment owner) {
        this.owner = owner;
    }

    /** Opens the page of the game, full screen or over the room. */
    public void open(Game game, boolean fullScreen) {
        if (game != null) {
            owner.openUrl(game.url, fullScreen, false, true, null);
        }
    }

    /** Refreshes the room's item panel, whose entries open the center's panels. */
    public void refreshPanels() {
        app.live.panel2.SectionPanel panel = owner.itemPanel();
        if (panel != null) {
            panel.refresh();
        }
    }

    /** Shows the center's panel of that number over the room. */
    public void showPanel(int panel) {
        shownPanel = panel;
        owner.setPanelExpanded(true);
    }
}
