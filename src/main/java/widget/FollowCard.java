package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.live.widget.FollowClickListener;

/**
 * The follow button of a user card: its follow view carries the shown FollowStatus as its tag and is
 * selected while following; a click goes to FollowClickListener, which hands it on to followListener.
 */
public class FollowCard extends LinearLayout {

    public enum PageType {
        ANCHOR_CARD, AUDIENCE_HOST_CARD, LETTER_CHAT
    }

    public enum FollowStatus {
        NOT_FOLLOW, FOLLOWING
    }

    public PageType pageType = PageType.LETTER_CHAT;
    public final TextView followView;
    public Object followListener;

    public FollowCard(Context context) {
        this(context, null);
    }

    public FollowCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        followView = new TextView(context);
        followView.setGravity(Gravity.CENTER);
        addView(followView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        followView.setOnClickListener(new FollowClickListener(this));
        setFollowStatus(FollowStatus.NOT_FOLLOW);
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public void setFollowStatus(FollowStatus status) {
        followView.setTag(status);
        followView.setSelected(status == FollowStatus.FOLLOWING);
    }
}
