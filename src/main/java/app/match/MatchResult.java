package app.match;

import java.util.ArrayList;

// The result of a match between two rooms of the home page: each side's score and names, how it
// ended and the game key of the winner ("" for a draw).
public class MatchResult {
    public int leftScore;
    public int rightScore;
    public int resultType;
    public String winnerKey;
    public ArrayList<String> leftNames = new ArrayList<>();
    public ArrayList<String> rightNames = new ArrayList<>();
}
