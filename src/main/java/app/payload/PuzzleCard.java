package app.payload;

/** One card of the puzzle panel: its picture and title. */
public class PuzzleCard {
    public String imageUrl;
    public String title;
}
