/*
 * Runs once a PK session is ready: it passes the PK view's rank offset to the chat host, asks the
 * view for a PK bitmap, and forwards that bitmap to the call controller if a call is still active.
 * While a call is active, it also sets the mute indicators for both players from the call's user
 * list and installs a text listener that can later clear them. All state is read from the
 * PkManager given to the constructor, and host.host is always cast to ChatFragment, so the host
 * must be one. Without an active call, the rank lists are hidden instead.
 */
package rendabex;

import android.graphics.Bitmap;

import app.battle.PkBountyPanel;
import app.call.CallController;
import app.livechat.ChatFragment;

import java.util.ArrayList;

public class DialogInitTask implements Runnable {
    public final PkManager host;

    public DialogInitTask(PkManager pkManager) {
        host = pkManager;
    }

    @Override
    public void run() {
        if (host.pkView != null) {
            ((ChatFragment) host.host).setRankOffset(host.pkView.getRankOffset());

            // The callback may fire after run() returns, so it reads host.host again and checks
            // the call state again; the bitmap is dropped if the host is gone or the call has
            // ended.
            host.pkView.loadPkBitmap(new PkBountyPanel.BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    PkManager.PkHost pkHost = host.host;
                    if (pkHost != null) {
                        ChatFragment context = (ChatFragment) pkHost;
                        if (!context.isCallActive() || context.getCallController() == null) {
                            return;
                        }
                        context.getCallController().setOverlay(bitmap, null);
                    }
                }
            });
        }

        PkManager.PkHost pkHost = host.host;
        if (pkHost != null) {
            ChatFragment context = (ChatFragment) pkHost;
            if (context.getCallController() != null && context.isCallActive()) {

                CallController callManager = context.getCallController();
                // Membership is checked on a copy of the controller's userIds, so both checks see
                // the same list.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.addAll(callManager.messages);

                // The first argument picks the opponent (true) or self (false); the second is true
                // when that user's id is missing from the call, e.g. opponent absent gives
                // setMuteState(true, true).
                if (!arrayList.contains(host.opponentUser.userId)) {
                    host.pkView.setMuteState(true, true);
                } else {
                    host.pkView.setMuteState(true, false);
                }

                if (!arrayList.contains(host.selfUser.userId)) {
                    host.pkView.setMuteState(false, true);
                } else {
                    host.pkView.setMuteState(false, false);
                }

                ((ChatFragment) host.host).getCallController().messageListener = new CallController.TextListener() {
                    @Override
                    public void onText(String text) {

                        // Incoming text is compared with each user id, ignoring case; a match only
                        // clears that side's mute flag and never sets it.
                        if (host.pkView != null) {

                            if (text.equalsIgnoreCase(host.opponentUser.userId)) {
                                host.pkView.setMuteState(true, false);

                            }

                            if (text.equalsIgnoreCase(host.selfUser.userId)) {
                                host.pkView.setMuteState(false, false);
                            }
                        }
                    }
                };
                // Returning here skips hideRankLists, so the rank lists stay visible only while a
                // call is active.
                return;
            }
        }
        if (host.pkView != null) {
            host.pkView.hideRankLists();
        }
    }
}
