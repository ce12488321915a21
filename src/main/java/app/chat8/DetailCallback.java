/*
 * Stores a fetched user profile on the chat settings screen, then updates the block flag and its
 * text on the main thread.
 */
package app.chat8;

import app.session.UserProfile;

public class DetailCallback implements app.media2.ResultCallback {
    public final ChatSettingActivity activity;

    public DetailCallback(ChatSettingActivity chatSettingActivity) {
        this.activity = chatSettingActivity;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (resultCode == 1) {
            // The profile is saved on the calling thread before the post, so the runnable reads
            // this field rather than a captured copy.
            this.activity.chatInfo = (UserProfile) result;
            this.activity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only block state 1 counts as blocked; every other value shows as not
                    // blocked.
                    DetailCallback.this.activity.blocked = DetailCallback.this.activity.chatInfo.blockState == 1;
                    ChatSettingActivity.updateBlockText(DetailCallback.this.activity);
                }
            });
        }
    }
}
