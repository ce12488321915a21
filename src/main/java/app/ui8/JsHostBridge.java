/*
 * Receives calls from page script through the SDK callback base and acts on the hosting web
 * dialog. A failed room join reopens that room from the dialog's activity. A close request
 * dismisses the dialog. The gift, share-menu and title callbacks do nothing. Both acting callbacks
 * post their work to the main thread before touching any UI.
 */
package app.ui8;

import android.text.TextUtils;

import com.beldetia.livesdk.JsInterfaceBase;

import app.async.MainHandler;
import app.util.ActivityLauncher;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import java.util.Objects;

// JS interface bridge
public class JsHostBridge extends JsInterfaceBase.Callback2 {
    public final WebDialog2 host;

    public JsHostBridge(WebDialog2 host) {
        this.host = host;
    }

    @Override
    public void onAudioGameJoinRoomFailed2(String roomId) {
        // A null or empty room id is dropped without posting anything.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The activity is checked inside the posted task because it can finish or be
                // destroyed between the callback and the run.
                if (host.activity != null && !host.activity.isFinishing() && !host.activity.isDestroyed()) {
                    ActivityHelper session = SessionManager.getInstance().session;
                    // The cast and null check make a missing or wrongly typed session fail here,
                    // before openRoom is reached.
                    Objects.requireNonNull((ActivityLauncher) session);
                    session.openRoom(host.activity, roomId, null, 0, true, 0, 0);
                }
            }
        });
    }

    @Override
    public void closePage2(String url) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                host.closeDialog();
            }
        });
    }

    @Override
    public void openSendGifts2(String giftId, String giftJson, String from) {

    }

    @Override
    public void openShareMenu2(String json) {

    }

    @Override
    public void changeTitle2(String title) {

    }
}
