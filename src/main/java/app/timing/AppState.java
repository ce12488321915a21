package app.timing;

/** Hears whether the network can be reached. */
public interface AppState {

    void onNetworkState(boolean networkState);
}
