/*
 * One dialog button listener shared by several callers: the constructor stores the owner, an
 * argument and a case number, and onClick does that caller's work.
 */
package androidx.media3.ui;

import android.content.DialogInterface;

import app.chat8.GroupMembersActivity;
import app.ui13.ChatNavigator;

import com.beldetia.letter.data.UserInfo;

public final class u_2 implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object argument;
    public final int kind;

    public u_2(Object owner, Object argument, int kind) {
        this.owner = owner;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2: {
                // The muted member's confirmation: lift the mute.
                GroupMembersActivity activity = (GroupMembersActivity) owner;
                UserInfo member = (UserInfo) argument;
                activity.requestMemberOperation(member.userId, "0", ChatNavigator.OP_UNMUTE);
                return;
            }
            default:
                return;
        }
    }
}
