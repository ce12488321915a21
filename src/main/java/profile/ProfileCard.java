package profile;

/** The profile card; its listener hears about the card. */
public class ProfileCard {
    public interface Listener {
    }
}
