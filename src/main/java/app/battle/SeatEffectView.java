package app.battle;

import android.content.Context;
import android.util.AttributeSet;

import app.widget.SafeImageView;

/** A PK seat's or frame's effect: it shows the effect's animated image from its URL. */
public class SeatEffectView extends SafeImageView {
    public String effectUrl;

    public SeatEffectView(Context context) {
        super(context);
    }

    public SeatEffectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void play(String url, int defaultResId) {
        effectUrl = url;
        displayImage(url, defaultResId);
    }
}
