package profile;

// The one manager of the profile screens, reached through getInstance().
public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }
}
