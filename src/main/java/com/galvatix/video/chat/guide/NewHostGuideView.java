package com.galvatix.video.chat.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.res.ResourceProvider;

import com.plusme.live.R;

/**
 * The new host's guide layer: a dim cover with one guide bubble per target tag. A bubble offers
 * the next step and the end of the guide; the layer hands both to its listener.
 */
public class NewHostGuideView extends FrameLayout {

    /** Hears the host moving on in the guide or leaving it. */
    public interface NewHostGuideListener {
        void onNextStep();

        void onFinish();
    }

    public NewHostGuideListener listener;

    public NewHostGuideView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));
        setWillNotDraw(false);
    }

    public void setNewHostGuideListener(NewHostGuideListener listener) {
        this.listener = listener;
    }

    /** The bubble of the target tagged tag, made on first use; the others are hidden. */
    public View getGuideView(String tag) {
        if (tag == null) {
            return null;
        }
        View found = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (tag.equals(child.getTag())) {
                found = child;
            } else {
                child.setVisibility(View.GONE);
            }
        }
        if (found == null) {
            found = createGuideBubble(tag);
            addView(found, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.START));
        }
        return found;
    }

    public LinearLayout createGuideBubble(String tag) {
        LinearLayout bubble = new LinearLayout(getContext());
        bubble.setTag(tag);
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        bubble.setBackgroundColor(Color.WHITE);
        Button next = new Button(getContext());
        next.setText(ResourceProvider.getInstance().getString(R.string.guide_next));
        next.setOnClickListener(v -> onClick());
        Button finish = new Button(getContext());
        finish.setText(ResourceProvider.getInstance().getString(R.string.guide_finish));
        finish.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFinish();
            }
        });
        bubble.addView(next);
        bubble.addView(finish);
        return bubble;
    }

    /** The current step is done: the guide moves to the next one. */
    public void onClick() {
        if (listener != null) {
            listener.onNextStep();
        }
    }
}
