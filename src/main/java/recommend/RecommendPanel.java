package recommend;

import follow.FollowState;

import moredialog.MoreDialog;

/** A recommended user's panel: its title and the viewer's follow state for the more-menu. */
public class RecommendPanel {
    public String title;
    public FollowState followState;

    public static class DialogCallback implements MoreDialog.Callback {
        public final RecommendPanel this$0;

        public DialogCallback(RecommendPanel panel) {
            this.this$0 = panel;
        }
    }
}
