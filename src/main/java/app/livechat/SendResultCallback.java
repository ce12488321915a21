/*
 * After a successful action request, this runs on the fragment's main handler. It sends a chat
 * message formatted from R.string.ko with the stored message and sets the user's level from the
 * result's total. It also requests AI mode info again when actionType is 1 or more.
 */
package app.livechat;

import app.aimode.model.SimpleActionRequest;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.UserManager;

import com.plusme.live.R;

public class SendResultCallback implements ResultCallback {

        public final AbstractLiveChatFragment fragment;
        public final String message;
        public final int actionType;

        public SendResultCallback(AbstractLiveChatFragment fragment, String message, int actionType) {
            this.fragment = fragment;
            this.message = message;
           this.actionType = actionType;
        }

        @Override
        public void onResult(int code, final Object result) {
            fragment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (code == 1 && result instanceof SimpleActionRequest.ActionResult) {
                        final SimpleActionRequest.ActionResult ar = (SimpleActionRequest.ActionResult) result;
                        String text = ResourceProvider.getInstance().getFormattedString(R.string.ko, message);
                        fragment.sendChatMessage(text);
                        UserManager.instance.setLevel(ar.total);
                        // An actionType of 0 or below skips the AI mode request, but the chat
                        // message and level update still happen.
                        if (actionType >= 1) {
                            fragment.requestAiModeInfo();
                        }
                    }
                }
            });
        }

    }
