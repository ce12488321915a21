/*
 * Callbacks for a call's lifecycle: ending the call, updating the user list, hiding controls,
 * retrying, and asking whether the call is active.
 */
package app.vcall.panel;

import app.chat.audio.GroupVcallUser;

import java.util.ArrayList;

/**
 * VCall 操作回调接口
 */
public interface VCallActions {
    void onCallEnded();

    void updateUsers(ArrayList<GroupVcallUser> users);

    void hideControls();

    void onRetry();

    boolean isCallActive();
}
