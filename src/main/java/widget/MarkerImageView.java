package widget;

import android.content.Context;

import app.widget.BitmapGuardImageView;

// A plain image view that the recording progress bar places as a segment marker or as its mask.
public class MarkerImageView extends BitmapGuardImageView {

    public MarkerImageView(Context context) {
        super(context);
    }
}
