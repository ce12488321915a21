package app.livechat;

import app.birthday.BirthdayAnimSender;

/**
 * The host room's listener for the birthday sender: announcements and birthday animations go out
 * through this$0.
 */
public class LiveChatRoom$SenderListener implements BirthdayAnimSender.Listener {
    public final LiveRoomFragment3 this$0;

    public LiveChatRoom$SenderListener(LiveRoomFragment3 fragment) {
        this.this$0 = fragment;
    }
}
