/*
 * One Runnable shared by several callers: the constructor stores the owner and what the caller
 * hands on, and run() does that caller's work on the main thread. Case 3 (JsBridge, the one caller): a
 * task event from the room's cocos game is shown in the room's chat as a task message.
 */
package app.cocos;

import com.app.immsg.msg.ApolloTaskMsgContent;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;

import org.json.JSONObject;

import app.livechat.AbstractLiveChatFragment;

public final class CocosTaskRunnable implements Runnable {
    public final Object target;
    public final JSONObject extra;
    public final String name;
    public final String type;
    public final String content;
    public final int kind;

    public CocosTaskRunnable(Object target, JSONObject extra, String name, String type, String content, int kind) {
        this.target = target;
        this.extra = extra;
        this.name = name;
        this.type = type;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                AbstractLiveChatFragment fragment = (AbstractLiveChatFragment) target;
                ChatMessageListController controller = fragment.messageListController;
                if (controller == null || !fragment.isActivityAlive()) {
                    return;
                }
                ApolloTaskMsgContent task = new ApolloTaskMsgContent();
                task.setId(name);
                task.setType(type);
                task.setContent(content);
                controller.addMessage(task);
                return;
            }
            default:
                return;
        }
    }
}
