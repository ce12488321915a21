package listeners;

// The result callback that MainVideoListAdapter hands its game banner cards.
public interface ResultCallback {
}
