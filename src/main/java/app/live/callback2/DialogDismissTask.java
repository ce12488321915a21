/*
 * A posted task for a live room fragment, with the action chosen by a tag fixed at construction.
 * Tag 0 shows the upload-photo prompt only when no other dialog is up. Any other tag dismisses the
 * rank helper and clears the field that holds it.
 */
package app.live.callback2;

import app.livechat.LiveRoomFragment3;
import app.main.LiveRoomActivity;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

public final class DialogDismissTask implements Runnable {

    public final int tag;
    public final LiveRoomFragment3 fragment;

    public DialogDismissTask(LiveRoomFragment3 liveRoomFragment3, int type) {
        tag = type;
        fragment = liveRoomFragment3;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                LiveRoomFragment3 f = fragment;
                String tag4 = LiveRoomFragment3.TAG4;
                LMDialogProxy proxy = f.dialogProxy;
                // Each check treats a missing proxy as not showing, so a null dialog never blocks
                // the prompt.
                boolean flag = proxy == null || !proxy.isShowing();
                if (flag) {
                    LMDialogFragmentProxy proxy2 = f.dialogFragmentProxy;
                    if (proxy2 == null || !proxy2.isShowing()) {
                        // The activity-level dialog checks only apply to a LiveRoomActivity; a
                        // detached fragment or any other activity skips the prompt.
                        if (f.getActivity() != null && f.getActivity() instanceof LiveRoomActivity) {
                            LiveRoomActivity liveRoomActivity = (LiveRoomActivity) f.getActivity();
                            LMDialogProxy proxy3 = liveRoomActivity.photoDialog;
                            // Photo, exit and proxy dialogs are checked in turn, and ok stays true
                            // only if none is showing. Example: photoDialog null and exitDialog
                            // showing gives ok false, and the proxy dialog is never checked.
                            boolean ok = proxy3 == null || !proxy3.isShowing();
                            if (ok) {
                                LMDialogProxy proxy4 = liveRoomActivity.exitDialog;
                                ok = proxy4 == null || !proxy4.isShowing();
                                if (ok) {
                                    LMDialogProxy proxy5 = liveRoomActivity.proxyDialog;
                                    ok = proxy5 == null || !proxy5.isShowing();
                                }
                            }
                            // The prompt also needs avatarSet to be false.
                            if (ok && !liveRoomActivity.avatarSet) {
                                liveRoomActivity.showUploadPhotoPop();
                            }
                        }
                    }
                }
                return;
            }
            default: {
                LiveRoomFragment3 f = fragment;
                if (f.rankHelper != null) {
                    f.rankHelper.dismiss();
                    // Clearing the field after dismiss makes a repeated run a no-op.
                    f.rankHelper = null;
                }
            }
        }
    }
}
