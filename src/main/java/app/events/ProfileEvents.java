package app.events;

/** Events about the signed-in user's profile that the profile page listens for. */
public final class ProfileEvents {

    private ProfileEvents() {
    }

    /** The profile of the user with this id was updated. */
    public static class Updated {
        public String id;
    }
}
