package app.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AvatarImageView extends RemoteImageView {

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFrameResource(int resId) {
        setSrcResIdAndShow(resId);
    }
}
