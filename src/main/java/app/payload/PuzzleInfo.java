package app.payload;

/**
 * The puzzles of the AI tools panel: how many there are, their state (2 when finished) and the
 * three cards that show them.
 */
public class PuzzleInfo {
    public int count;
    public int state;
    public PuzzleCard firstCard;
    public PuzzleCard secondCard;
    public PuzzleCard thirdCard;
}
