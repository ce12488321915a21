// Stand-in for media3's PlayerView (androidx.media3.ui), which no registry here serves: the view a
// player shows its video in, with its controller settings. The stand-in renders no video.
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private boolean useController = true;
    private boolean showMultiWindowTimeBar;
    private boolean controllerAutoShow = true;

    public PlayerView(Context context) {
        super(context);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setShowMultiWindowTimeBar(boolean show) {
        showMultiWindowTimeBar = show;
    }

    public void setControllerAutoShow(boolean autoShow) {
        controllerAutoShow = autoShow;
    }
}
