package app.game2;

/** A game the room offers: its name and its sort code. */
public class GameEntry {
    public int sort;
    public String name;
}
