package app.game2;

/** A game tip shown above the room's chat list: its type, title and text, and the data it carries. */
public class GameMessage {
    public final int type;
    public final String title;
    public final String content;
    public final Object data;

    public GameMessage(int type, String title, String content, Object data) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.data = data;
    }
}
