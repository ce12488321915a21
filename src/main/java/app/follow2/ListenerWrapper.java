/*
 * Item-action listener for the user list that keeps the fragment it was built for.
 */
package app.follow2;

public class ListenerWrapper implements UserListAdapter.ItemActionListener {
    public final UserListFragment fragment;

    public ListenerWrapper(UserListFragment fragment) {
        this.fragment = fragment;
    }
}
