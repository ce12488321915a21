package tf0;

import chat.ChatGuideView;

/**
 * One Runnable shared by several callers: [kind] selects the work run on [target].
 * Case 12 (chat guide step 1): the guide's tip is clicked for the user.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                ChatGuideView guideView = (ChatGuideView) target;
                if (guideView.tipView != null) {
                    guideView.tipView.performClick();
                }
                return;
            }
        }
    }
}
