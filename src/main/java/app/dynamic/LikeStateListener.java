package app.dynamic;

/** Told when a moment's like state has changed: true once liked, false once unliked. */
public interface LikeStateListener {
    void onStateChanged(boolean liked);
}
