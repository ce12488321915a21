package rank;

/**
 * One page of the team rank guide: its title, text and image (a static image or an SVGA).
 */
public class ObsRankTeamItem {
    public String title;
    public String description;
    public String imageUrl;
}
