package chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The chat guide laid over a chat page: a mask, a tip, and the icon and action views that a guide
 * step clicks for the user. handled turns true once a step has clicked one of them.
 */
public class ChatGuideView extends FrameLayout {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View maskView;
    public View tipView;
    public ImageView iconView;
    public View actionView;
    public boolean handled;

    public ChatGuideView(Context context) {
        super(context);
    }
}
