package banner;

import java.util.ArrayList;
import java.util.List;

/**
 * A home page banner for a match between two sides: their scores and avatars, the winner's key
 * once decided (state 0), and the cover and video of the match's playback in both orientations.
 */
public class BannerInfo {
    public int state;
    public int leftScore;
    public int rightScore;
    public String winnerKey;
    public List<String> leftAvatars = new ArrayList<>();
    public List<String> rightAvatars = new ArrayList<>();
    public String hVideoCover;
    public String vVideoCover;
    public String hVideoUrl;
    public String vVideoUrl;
}
