package obs;

/** Told which user was picked in an OBS scene ranking. */
public interface ObsCallback {
    void onUserSelected(String uid);
}
