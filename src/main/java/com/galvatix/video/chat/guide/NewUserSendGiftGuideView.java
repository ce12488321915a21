package com.galvatix.video.chat.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ResourceProvider;

import com.plusme.live.R;

/**
 * The new user's send-gift guide layer. Its container holds two bubbles: the intro, which asks
 * the user to pick a gift, and the action, which points at the send button. targetView is the
 * bubble placed over a target and customAnchor the one placed over a custom area.
 */
public class NewUserSendGiftGuideView extends FrameLayout {

    public LinearLayout mContainer;
    public View introView;
    public View actionView;
    public View targetView;
    public View customAnchor;

    public NewUserSendGiftGuideView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        introView = createBubble(R.string.gift_guide_intro);
        actionView = createBubble(R.string.gift_guide_action);
        actionView.setVisibility(View.GONE);
        mContainer.addView(introView);
        mContainer.addView(actionView);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        targetView = mContainer;
        customAnchor = mContainer;
    }

    public TextView createBubble(int textRes) {
        TextView bubble = new TextView(getContext());
        bubble.setBackgroundColor(Color.WHITE);
        bubble.setTextColor(Color.BLACK);
        bubble.setText(ResourceProvider.getInstance().getString(textRes));
        return bubble;
    }
}
