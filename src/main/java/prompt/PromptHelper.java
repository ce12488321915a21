package prompt;

import android.content.Context;

import popup2.BottomPopup;

/** Helpers of the bottom prompt popups. */
public final class PromptHelper {

    private PromptHelper() {
    }

    /** The popup's action that takes the user into the live room of the given id. */
    public static class EnterRoomCallback implements BottomPopup.ActionCallback {
        public final Context context;
        public final String userId;

        public EnterRoomCallback(Context context, String userId) {
            this.context = context;
            this.userId = userId;
        }
    }
}
