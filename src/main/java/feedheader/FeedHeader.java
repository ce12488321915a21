package feedheader;

/** The header row of a feed list: its title. */
public class FeedHeader {
    public String title;
}
