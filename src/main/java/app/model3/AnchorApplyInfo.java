package app.model3;

// What applying to go live asks of a user, as the profile reports it: whether the level, the fans
// and the time spent live reach what is asked, and limitState (0 when nothing else bars the user).
public class AnchorApplyInfo {
    public boolean levelReached;
    public boolean fansReached;
    public boolean durationReached;
    public int limitState;

    public boolean isLevelReached() {
        return levelReached;
    }

    public boolean isFansReached() {
        return fansReached;
    }

    public boolean isDurationReached() {
        return durationReached;
    }
}
