package app.aichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.immsg.msg.AILiveStyleChangeUIContent;

import app.widget.SafeImageView;

/**
 * The notice of the AI live room that a viewer changed the room's style: the viewer's avatar and
 * name, then the style they picked.
 */
public class StyleChangeView extends LinearLayout {
    public final SafeImageView avatarView;
    public final TextView nameView;
    public final TextView keywordView;

    public StyleChangeView(Context context) {
        this(context, null);
    }

    public StyleChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        avatarView = new SafeImageView(context);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        nameView = new TextView(context);
        nameView.setTextColor(0xFFFFFFFF);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        keywordView = new TextView(context);
        keywordView.setTextColor(0xFFFFD54F);
        addView(keywordView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(AILiveStyleChangeUIContent content) {
        if (content == null) {
            return;
        }
        avatarView.displayImage(content.getHead(), 0);
        nameView.setText(content.getName());
        keywordView.setText(content.getKeyWord());
    }
}
