package widget;

import android.content.Context;
import android.util.AttributeSet;

import app.widget.FrescoImageView;

/**
 * The cover image of a video card: a FrescoImageView that shows the card's cover or its preview
 * stream, and captures the frame shown when the card is opened.
 */
public class VideoImageView extends FrescoImageView {

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
