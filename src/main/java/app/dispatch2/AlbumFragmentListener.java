package app.dispatch2;

/**
 * Marks the album screen that handles its grid cells' clicks; the cells cast it back to
 * AlbumFragment.
 */
public interface AlbumFragmentListener {
}
