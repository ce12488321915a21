/*
 * Hands a queued message to the owning fragment's handleOperMsg only when it is a
 * GroupAudioOperMsgContent; any other object, including null, fails the instanceof test and is
 * ignored.
 */
package app.chat.audio;

import com.app.immsg.msg.GroupAudioOperMsgContent;

public class GroupAudioOperTask implements Runnable {

    public final GroupVcallFragment owner;

    public final Object message;

    public GroupAudioOperTask(GroupVcallFragment owner, Object message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (message instanceof GroupAudioOperMsgContent) {
            final GroupAudioOperMsgContent cmd = (GroupAudioOperMsgContent) message;
            owner.handleOperMsg(cmd);
        }
    }
}
