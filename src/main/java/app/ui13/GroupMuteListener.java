/*
 * Applies group mute notices to the current user's room. A positive duration with the mute type
 * mutes the room for that duration, and any other notice for this user unmutes it with -1.
 */
package app.ui13;

import app.session.UserManager;

import com.app.immsg.msg.GroupMuteMsgContent;

public class GroupMuteListener implements ChatMessageHandler.ChatActivityHost {

    public final ChatNavigator room;

    public GroupMuteListener(ChatNavigator room) {
        this.room = room;
    }

    @Override
    public void onGroupMute(GroupMuteMsgContent content) {
        // Notices with silence scope 1 are ignored completely.
        if (content.silenceScope == 1)
            return;
        // Only notices whose uid equals the current user's token change the mute state.
        if (UserManager.instance.getToken().equals(content.uid)) {
            if (content.muteDuration > 0L && content.muteType == GroupMuteMsgContent.MUTE_TYPE_MUTE)
                ChatNavigator.updateMuteState(room, true, content.muteDuration);
            else
                ChatNavigator.updateMuteState(room, false, -1L);
        }
    }
}
