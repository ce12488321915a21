/*
 * Adapts a host invite dialog to VCallUserManager. Add and remove calls edit the dialog's
 * selected-user list, then copy it into the apply fragment's recent-user list and redraw. Other
 * calls report whether the dialog is showing, clear or return that list, or show and dismiss the
 * dialog. Every call casts the two Object fields to the dialog and to an AppCompatActivity
 * context, so the methods expect the two-argument constructor's values.
 */
package app.capture2;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.chat3.PaintFactory;
import app.render.QuadVertices;
import app.vcall.ui2.VCallUserManager;

import com.galvatix.video.chat.vcall.host.HostVCallAndInviteDialog;
import com.galvatix.video.chat.vcall.host.HostVCallApplyFragment;
import com.galvatix.video.chat.vcall.host.VCallUser;

import java.util.Iterator;
import java.util.List;

public class VCallHostBridge implements VCallUserManager {
    public Object dialogRef;
    public Object contextRef;

    public VCallHostBridge() {
        QuadVertices vertices =  new QuadVertices();
        dialogRef = vertices;
        vertices.setBounds(-1.0f, 1.0f, 1.0f, -1.0f);
        vertices = new QuadVertices();

        contextRef = vertices;
        vertices.setBounds(0.0f, 0.0f, 1.0f, 1.0f);
    }

    /**
     * Leaves both fields null, so hasMore returns false, getUsers returns null and the other
     * methods do nothing.
     */
    public VCallHostBridge(PaintFactory factory) {
    }

    public VCallHostBridge(Context context, HostVCallAndInviteDialog dialog) {
        dialogRef = dialog;
        contextRef = context;
    }

    /**
     * Tags the user with status 3 whenever the dialog is ready, adds it only if the selection does
     * not already contain it, and returns true only on a new add. With no root view or call
     * manager, nothing changes and the result is false.
     */
    @Override
    public boolean isUserMuted(VCallUser user) {
        HostVCallAndInviteDialog inviteDialog = (HostVCallAndInviteDialog) dialogRef;
        boolean added = false;
        if (inviteDialog != null && inviteDialog.rootView != null) {
            List<VCallUser> selected = inviteDialog.selectedUsers;
            if (selected != null && inviteDialog.callManager != null) {
                user.status = 3;
                if (!selected.contains(user)) {
                    inviteDialog.selectedUsers.add(user);
                    added = true;
                }
                HostVCallApplyFragment fragment = inviteDialog.getApplyFragment();
                List<VCallUser> users = inviteDialog.selectedUsers;
                // The recent list is replaced by the selection, not merged, so it mirrors
                // selectedUsers exactly.
                if (fragment.recentUsers != null) {
                    fragment.recentUsers.clear();
                    fragment.recentUsers.addAll(users);
                    fragment.showAllUsers();
                }
            }
        }
        return added;
    }

    @Override
    public boolean hasMore() {
        HostVCallAndInviteDialog inviteDialog = (HostVCallAndInviteDialog) dialogRef;
        if (inviteDialog != null) {
            return inviteDialog.isDialogShowing();
        }
        return false;
    }

    /**
     * Removes every selected entry whose uid matches ignoring case, so entries "ab" and "AB" both
     * go for "Ab"; returns true if anything was removed.
     */
    @Override
    public boolean isUserBlocked(VCallUser user) {
        HostVCallAndInviteDialog inviteDialog = (HostVCallAndInviteDialog) dialogRef;
        boolean removed = false;
        if (inviteDialog != null && inviteDialog.rootView != null) {
            List<VCallUser> selected = inviteDialog.selectedUsers;
            if (selected != null && inviteDialog.callManager != null) {
                Iterator<VCallUser> iterator = selected.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().uid.equalsIgnoreCase(user.uid)) {
                        iterator.remove();
                        removed = true;
                    }
                }
                HostVCallApplyFragment fragment = inviteDialog.getApplyFragment();
                List<VCallUser> users = inviteDialog.selectedUsers;
                if (fragment.recentUsers != null) {
                    fragment.recentUsers.clear();
                    fragment.recentUsers.addAll(users);
                    fragment.showAllUsers();
                }
            }
        }
        return removed;
    }

    /**
     * Empties the recent list and redraws only when the fragment, inviteUsers, recentUsers and
     * allUsers all exist; the selection is untouched.
     */
    @Override
    public void refresh() {
        HostVCallAndInviteDialog inviteDialog = (HostVCallAndInviteDialog) dialogRef;
        if (inviteDialog != null) {
            HostVCallApplyFragment fragment = inviteDialog.applyFragment;
            if (fragment != null && fragment.inviteUsers != null) {
                List<VCallUser> list = fragment.recentUsers;
                if (list != null && fragment.allUsers != null) {
                    list.clear();
                    fragment.showAllUsers();
                }
            }
        }
    }

    @Override
    public List getUsers() {
        HostVCallAndInviteDialog inviteDialog = (HostVCallAndInviteDialog) dialogRef;
        List<VCallUser> users = null;
        if (inviteDialog != null) {
            HostVCallApplyFragment fragment = inviteDialog.applyFragment;
            if (fragment != null) {
                // Returns the fragment's own list object, not a copy; the result is null when the
                // dialog or fragment is missing.
                users = fragment.recentUsers;
            }
        }
        return users;
    }

    /**
     * true with a context shows the dialog through the activity's support fragment manager; false
     * or a null context dismisses it.
     */
    @Override
    public void setLoading(boolean value) {
        HostVCallAndInviteDialog inviteDialog = (HostVCallAndInviteDialog) dialogRef;
        if (inviteDialog != null) {
            if (value) {
                Context context = (Context) contextRef;
                if (context != null) {
                    inviteDialog.showDialog(((AppCompatActivity) context).getSupportFragmentManager(), null);
                    return;
                }
            }
            inviteDialog.dismiss();
        }
    }
}
