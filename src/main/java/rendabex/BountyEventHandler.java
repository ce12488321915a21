/*
 * Takes a bounty result and does all of its view work on the host's UI handler. A code of 1 with a
 * Record payload goes to the host panel. The room callback's bounty prompt text is then shown for
 * record level 2 and hidden for any other level.
 */
package rendabex;

import android.view.View;
import android.widget.TextView;

import app.battle.BattleMatchController;
import app.battle.RendaBexControl;
import app.media2.ResultCallback;
import model2.Record;

public class BountyEventHandler implements ResultCallback {

    public final CallTimer host;

    public BountyEventHandler(CallTimer host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object data) {
        // Posting to host.uiHandler means the views are touched on that handler's thread,
        // whichever thread calls onResult.
        host.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any other code, a null payload, or a payload that is not a Record is dropped
                // without any view change.
                if (code == 1 && data != null && data instanceof Record) {
                    if (host.panel != null) {
                        Record record = (Record) data;
                        host.panel.setBountyData(record);
                        CallTimer.ChannelRef battleTabListener = host.tabListener;
                        if (battleTabListener != null) {
                            // The controller's presenter callback is cast to RoomCallback to reach
                            // its bounty prompt text, so only that implementation is supported
                            // here.
                            RendaBexControl.PkRoomCallback callback = ((BattleMatchController) battleTabListener).presenter.callback;
                            if (callback != null) {
                                TextView mTvBountyPrompt = ((RoomCallback) callback).bountyPromptText;
                                if (mTvBountyPrompt != null && record != null) {
                                    mTvBountyPrompt.setVisibility(record.level == 2 ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
