package widget;

import android.content.Context;
import android.widget.ImageView;

// A plain image view that the recording progress bar places as a segment marker or as its mask.
public class MarkerImageView extends ImageView {

    public MarkerImageView(Context context) {
        super(context);
    }
}
