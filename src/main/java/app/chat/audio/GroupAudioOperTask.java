/*
 * Hands a queued message to the owning seat control's handleOperMsg only when it is a
 * GroupAudioOperMsgContent; any other object, including null, fails the instanceof test and is
 * ignored.
 */
package app.chat.audio;

import com.app.immsg.msg.GroupAudioOperMsgContent;

import app.vcall.panel.AudioSeatControl;

public class GroupAudioOperTask implements Runnable {

    public final AudioSeatControl owner;

    public final Object message;

    public GroupAudioOperTask(AudioSeatControl owner, Object message) {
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
