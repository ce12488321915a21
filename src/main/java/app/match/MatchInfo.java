package app.match;

import java.util.ArrayList;

// One match between two rooms of the home page: each side's score, name, avatar and tags, the
// match state and the game key of the winner ("" for a draw).
public class MatchInfo {
    public int leftScore;
    public int rightScore;
    public int state;
    public String winnerKey;
    public String leftName;
    public String leftAvatar;
    public String rightName;
    public String rightAvatar;
    public ArrayList<String> leftTags = new ArrayList<>();
    public ArrayList<String> rightTags = new ArrayList<>();

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public void setLeftAvatar(String leftAvatar) {
        this.leftAvatar = leftAvatar;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public void setRightAvatar(String rightAvatar) {
        this.rightAvatar = rightAvatar;
    }

    // Exchanges the two sides, so that the side passed first comes first.
    public void swapSides() {
        int score = leftScore;
        leftScore = rightScore;
        rightScore = score;
        String name = leftName;
        leftName = rightName;
        rightName = name;
        String avatar = leftAvatar;
        leftAvatar = rightAvatar;
        rightAvatar = avatar;
        ArrayList<String> tags = leftTags;
        leftTags = rightTags;
        rightTags = tags;
    }
}
