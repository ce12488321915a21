package app.overlay3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import theme.PkRecordSource;

/**
 * The PK overlay of a live room: it knows the room's context and the view the overlay bubble
 * flies to, whether the user hosts the room, the PK status that the overlay's status readers
 * report, and the players' PK look that the profile request brought.
 */
public class RendaBexController {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final boolean isHost;
    public final String userId;
    public View container;
    public int status;
    public PkRecordSource playerInfo;
    public OverlayView battleView;

    public RendaBexController(Context context, boolean isHost, String userId) {
        this.context = context;
        this.isHost = isHost;
        this.userId = userId;
    }

    public void showPlayerInfo(PkRecordSource record) {
        this.playerInfo = record;
    }
}
