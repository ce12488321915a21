package app.livechat;

import app.aimode.adapter.AIModeShortCutView;

/**
 * The live chat's answer to the AI shortcut bar: its taps reach the chat fragment held through
 * the two scopes the bar was set up in.
 */
public class LiveChatShortCutCallback implements AIModeShortCutView.ShortCutCallback {
    public static class InnerScope {
        public final AbstractLiveChatFragment fragment;

        public InnerScope(AbstractLiveChatFragment fragment) {
            this.fragment = fragment;
        }
    }

    public static class MiddleScope {
        public final InnerScope innerScope;

        public MiddleScope(InnerScope innerScope) {
            this.innerScope = innerScope;
        }
    }

    public final MiddleScope middleScope;

    public LiveChatShortCutCallback(AbstractLiveChatFragment fragment) {
        this.middleScope = new MiddleScope(new InnerScope(fragment));
    }
}
