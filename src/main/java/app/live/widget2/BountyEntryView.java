/*
 * Shows a bounty entry as marquee text with an icon, inflated from a fixed layout. The three
 * public entry points each route text through setEntryText. Depending on the message or record
 * fields, they also pick one of the background drawables.
 */
package app.live.widget2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payload.Detail;
import app.widget.MarqueeTextView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.H2HBountyAwardMsg;
import com.app.immsg.msg.H2HBountyResultMsg;
import com.plusme.live.R;

public class BountyEntryView extends FrameLayout {
    public MarqueeTextView entryView;
    public ShapeImageView iconView;

    public BountyEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.csz, this);
        entryView = findViewById(R.id.kdt);
        iconView = findViewById(R.id.eer);
    }

    /**
     * Sets the entry text and, once laid out, starts the marquee
     * if the text overflows.
     */
    private void setEntryText(String text) {
        entryView.setAppText(text);
        // The overflow check needs measured sizes, so it waits for the first pre-draw after the
        // new text is set.
        entryView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first means it runs once per setEntryText call and does
                // not build up across draws.
                entryView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (entryView.isOverflowing()) {
                    MarqueeTextView tv = entryView;
                    tv.start(Integer.MAX_VALUE, tv.getMeasuredWidth(), null);
                }
                // Returning false cancels this draw pass so the frame is redrawn with the updated
                // marquee state.
                return false;
            }
        });
    }

    public void showAwardMessage(H2HBountyAwardMsg msg) {
        // An empty or null bar text leaves the previous entry text in place.
        if (!TextUtils.isEmpty(msg.getBarTxt())) {
            setEntryText(msg.getBarTxt());
        }
    }

    public void showResultMessage(H2HBountyResultMsg msg) {
        if (!TextUtils.isEmpty(msg.getBarTxt())) {
            setEntryText(msg.getBarTxt());
        }
        // Only the value 1 changes the background; any other value keeps the current one.
        if (msg.getObsolete() == 1) {
            setBackgroundResource(R.drawable.alt);
        }
    }

    public void setBountyData(Detail mRecord) {
        // A null record or a score of 0 or less hides the whole view.
        if (mRecord != null && mRecord.score > 0) {
            setEntryText(mRecord.key);
            setVisibility(View.VISIBLE);
            int updateScore = mRecord.score;
            // Status 1 takes priority over the score. For example, score 2 with status 1 gives
            // alt, score 2 with status 0 gives alx, and score 3 with status 0 gives alr.
            if (mRecord.status == 1) {
                setBackgroundResource(R.drawable.alt);
            } else {
                if (updateScore == 2) {
                    setBackgroundResource(R.drawable.alx);
                } else {
                    setBackgroundResource(R.drawable.alr);
                }
            }
            iconView.loadImage(mRecord.subtitle, 0);
        } else {
            setVisibility(View.GONE);
        }
    }
}
