package app.pk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payload.RendaBex;
import app.widget.RemoteImageView;

/**
 * One seat of a team PK: the player's avatar, the follow button, the mute state and the diamonds
 * the player holds. Its buttons reach the battle panel through the user-info callback.
 */
public class PkControlBar extends FrameLayout {

    /** The battle panel's side of a seat's buttons. */
    public interface OnUserInfoClickListener {
    }

    public RendaBex.PkPlayer avatarListener;
    public OnUserInfoClickListener userInfoCallback;
    public boolean muted;
    public final RemoteImageView avatarView;
    public final ImageView closeButton;
    public final ImageView muteIcon;
    public final TextView diamondsText;
    public final LinearLayout badgeLayout;

    public PkControlBar(Context context) {
        this(context, null);
    }

    public PkControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new RemoteImageView(context, null);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_input_add);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        muteIcon = new ImageView(context);
        muteIcon.setVisibility(View.GONE);
        addView(muteIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        badgeLayout = new LinearLayout(context);
        diamondsText = new TextView(context);
        badgeLayout.addView(diamondsText);
        addView(badgeLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        avatarView.setOnClickListener(new ItemClickListener(this));
        closeButton.setOnClickListener(new ActionClickListener(this));
        muteIcon.setOnClickListener(new FollowClickListener(this));
        badgeLayout.setOnClickListener(new AddClickListener(this));
    }

    public void setTeamPKUserInfoOnClickCallBack(OnUserInfoClickListener callback) {
        this.userInfoCallback = callback;
    }

    public void setDiamonds(int diamonds) {
        diamondsText.setText(String.valueOf(diamonds));
    }

    public void setMuteVis(boolean visible) {
        muteIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMuteRes(boolean muted) {
        this.muted = muted;
        muteIcon.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }
}
