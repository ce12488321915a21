/*
 * A Runnable that sends a guide-follow chat message through a ChatFragment and reports the send to
 * AnalyticsReporter. Nothing is sent if the fragment is detached or lacks room info or a message
 * list. Nothing is sent either if the current anchor's guardLevel equals 1.
 */
package app.live.callback2;

import app.session.UserManager;
import app.session.UserProfile;

import com.app.immsg.msg.GuideFollowMsgContent;

import app.livechat.ChatFragment;

import app.main.LiveRoomActivity;

import app.content.AnalyticsReporter;

public class GuideFollowSender implements Runnable {

    public final ChatFragment fragment;
    public final String text;

    public GuideFollowSender(ChatFragment chatFragment, String text) {
        this.fragment = chatFragment;
        this.text = text;
    }

    @Override
    public void run() {
        LiveRoomActivity liveRoomActivity = this.fragment.roomPresenter;
        // A missing activity, fragment or anchor anywhere in this chain counts as not opened, so
        // sending is still allowed then.
        boolean guardOpened = liveRoomActivity != null && liveRoomActivity.currentFragment != null && liveRoomActivity.currentFragment.anchorInfo != null && liveRoomActivity.currentFragment.anchorInfo.guardLevel == 1;
        if (!(this.fragment.roomInfo == null || this.fragment.messageList == null || this.fragment.isDetached)) {
            String str = UserProfile.logTag;
            if (!(guardOpened)) {
                // The message carries the room name, the game key, the current time in
                // milliseconds and the text given at construction.
                GuideFollowMsgContent chatMessageBody = new GuideFollowMsgContent(this.fragment.roomInfo.name, this.fragment.roomInfo.gameKey, System.currentTimeMillis(), this.text);
                this.fragment.sendMessage(chatMessageBody);
                AnalyticsReporter.reportStatus(4, 15, chatMessageBody.getUid(), UserManager.instance.getToken(), -1);
            }
        }
    }
}
