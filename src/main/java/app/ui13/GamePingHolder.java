package app.ui13;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/**
 * The row of a game ping in the chat: the time header, the sender's avatar and name, the ping
 * text in its card, the label and icon of the side that sent it, and the description.
 */
public class GamePingHolder extends FeedItemHolder {
    public View headerView;
    public RemoteImageView avatarView;
    public PingTextView contentView;
    public LMTextView labelView;
    public PingIconView iconView;

    public GamePingHolder(View itemView, int viewType) {
        super(itemView, viewType);
        headerView = findItemView(R.id.tv_time);
        avatarView = (RemoteImageView) findItemView(R.id.iv_portrait);
        contentView = (PingTextView) findItemView(R.id.tv_content);
        nameView = (LMTextView) findItemView(R.id.tv_name);
        cardView = (CardView) findItemView(R.id.cv_card);
        labelView = (LMTextView) findItemView(R.id.tv_label);
        iconView = (PingIconView) findItemView(R.id.iv_icon);
        descView = (LMTextView) findItemView(R.id.tv_desc);
    }

    /** The ping text; a line limit of 0 or less shows it whole. */
    public static class PingTextView extends LMTextView {
        public PingTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void bindText(String text, int maxLines) {
            setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE);
            setAppText(text);
        }
    }

    public static class PingIconView extends ImageView {
        public PingIconView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setImage(int resId) {
            setImageResource(resId);
        }
    }
}
