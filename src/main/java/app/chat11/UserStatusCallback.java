/*
 * Updates one member's vipLevel from a status request's error result and redraws the host list;
 * success does nothing.
 */
package app.chat11;

import com.beldetia.letter.data.UserInfo;

import app.dialog20.ValueCallback2;

public class UserStatusCallback implements ValueCallback2 {
    public final GroupMemberAdapter host;
    public final UserInfo user;

    public UserStatusCallback(GroupMemberAdapter host, UserInfo user) {
        this.host = host;
        this.user = user;
    }

    @Override
    public void onSuccess(Object obj, boolean single) {

    }

    @Override
    public void onError(Object obj, boolean single) {
        // Copied into a final local so the posted Runnable can read it.
        final boolean leave = single;
        host.handler.post(new Runnable() {
            @Override
            public void run() {
                // The single flag chooses between the two stored values, and the change takes
                // effect on the next bind after notifyDataSetChanged.
                if (leave) {
                    user.vipLevel = 50001;
                } else {
                    user.vipLevel = 50009;
                }
                host.notifyDataSetChanged();
            }
        });
    }
}
