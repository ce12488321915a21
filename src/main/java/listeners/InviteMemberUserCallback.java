/*
 * Hands a user tapped in the invite list to toggleUser on the fragment's pageHost; this class
 * keeps no state of its own.
 */
package listeners;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.fragment.InviteMemberFragment;

import app.chat11.UserListAdapter;

/**
 * {@link UserListAdapter.OnUserActionListener} implementation wired into
 * {@link InviteMemberFragment}'s user picker.
 *
 * <p>Forwards the tapped user to {@code GroupInviteActivity.toggleUser}.</p>
 */
public class InviteMemberUserCallback implements UserListAdapter.OnUserActionListener {

    public final InviteMemberFragment fragment;

    public InviteMemberUserCallback(InviteMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserAction(UserInfo user) {
        // pageHost must be set before the first tap, or this call throws.
        fragment.pageHost.toggleUser(user);
    }
}
