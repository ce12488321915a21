/*
 * Dialog that hosts the Unity player for a live avatar session and connects it to a
 * JsCommandHandler. onCreate builds the handler from the current user's token and id plus
 * avatarId, gives it a status source backed by StickerPreloader, moves the Unity player into the
 * dialog layout, then sets AvatarLoadCallback as host and routes bridge messages to the handler.
 * Cancelling or dismissing undoes this in the same steps: pause Unity, clear the handler's
 * references, report, drop the handler, clear the bridge config and detach the player.
 */
package com.galvatix.video.chat.presenter.avatarlive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import app.download2.DownloadEntry;
import app.facetrack.StickerPreloader;
import app.main.LiveRoomActivity;
import app.request14.JsCommandHandler;
import app.session.UserManager;
import app.unity.BridgeMessage;
import app.unity.BridgeReport;
import app.unity.MessageListener;
import app.unity.bridge.UnityBridge2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LiveAvatarDialogFragment extends LMDialogFragmentProxy {

    /**
     * Created in onCreate and nulled on cancel or dismiss; the bridge message callbacks check it
     * for null, so messages arriving after teardown are ignored.
     */
    public JsCommandHandler avatarSession;
    public String avatarId;

    @Override
    public void onPause()
    {

    }

    @Override
    public void onDestroy()
    {


    }

    @Override
    public void onStart()
    {
        UnityBridge2.getInstance().onActivityPaused((Activity) context);
    }

    @Override
    public void onResume() {

        UnityBridge2.getInstance().onActivityResumed((Activity) context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Forwards focus only when the bridge currently holds a player.
        UnityPlayer player = UnityBridge2.getInstance().player;

        if (player != null)
        {
            player.windowFocusChanged(hasFocus);
        }
    }

    public LiveAvatarDialogFragment(AvatarDialogListener listener, String title) {

        avatarId = title;
    }

    @Override
    public Dialog2 createDialog(Context context) {

        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);

        // XOR-decode the dialog id
        byte[] id = {};
        byte[] key = {114, 74};
        int length = id.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Same XOR cycle as in the presenter; the result, read as UTF-8, becomes the dialog id.
        while (i < length)
        {
            if (j >= keyLength)
            {
                j = 0;
            }
            id[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;

        builder.id = new String(id, charset);
        builder.setLayoutRes(R.layout.ku);

        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);

        // No blur and a zero dim amount leave the content behind the dialog fully visible.
        dialogBuilder.blurBackground = false;

        dialogBuilder.dimAmount = 0.0f;

        dialogBuilder.onShowListener = new Dialog2.OnShowListener() {

            @Override
            public void onShow(Dialog2 dialog)
            {
            }
        };

        dialogBuilder.onCancelListener = new Dialog2.OnCancelListener() {

            @Override
            public void onCancel(Dialog2 dialog)
            {

                // Pauses Unity first, then clears the handler's view host, host and status source
                // so it can no longer call back into this dialog, reports, and drops it.
                UnityBridge2.getInstance().onActivityPaused((Activity) LiveAvatarDialogFragment.this.context);

                if (avatarSession != null)
                {
                    avatarSession.viewHost = null;
                    avatarSession.host = null;
                    avatarSession.statusSource = null;

                    avatarSession.reportOpen();

                    avatarSession = null;
                }

                // clearConfig(null) and detachPlayer(false) undo the pendingConfig and attachTo
                // set up in onCreate.
                UnityBridge2.getInstance().clearConfig(null);
                UnityBridge2.getInstance().detachPlayer(false);
            }
        };

        // Same teardown as cancel; if both fire, the second finds avatarSession null and skips the
        // handler steps, while the bridge calls run again.
        dialogBuilder.onDismissListener = new Dialog2.OnDismissListener() {

            @Override
            public void onDismiss(Dialog2 dialog)
            {

                UnityBridge2.getInstance().onActivityPaused((Activity) LiveAvatarDialogFragment.this.context);

                if (avatarSession != null)
                {
                    avatarSession.viewHost = null;
                    avatarSession.host = null;
                    avatarSession.statusSource = null;

                    avatarSession.reportOpen();

                    avatarSession = null;
                }

                UnityBridge2.getInstance().clearConfig(null);
                UnityBridge2.getInstance().detachPlayer(false);
            }
        };

        return dialogBuilder.build();
    }




    @Override
    public void onCreate(Bundle saveState) {



        // Dereferences getCurrentUser(), so a logged-in user is required here.
        avatarSession = new JsCommandHandler(2, 1,
                UserManager.instance.getToken(), UserManager.instance.getCurrentUser().userId, avatarId);

        // Status comes from the shared StickerPreloader singleton, both as a pushed callback and
        // as a polled download state.
        avatarSession.statusSource = new JsCommandHandler.StatusSource()
        {

            @Override
            public void requestStatus(final JsCommandHandler.StatusListener listener)
            {

                StickerPreloader loader = StickerPreloader.InstanceHolder.INSTANCE;

                // Each requestStatus replaces the preloader's single callback, so only the latest
                // listener receives updates.
                loader.callback = new app.facetrack.StickerPreloader.ResultCallback() {
                    @Override
                    public void onResult(DownloadEntry d_) {

                        if (listener != null)
                        {
                            boolean canResume = d_.canResume();

                            boolean finished = d_.isFinished();

                            float progress = d_.getProgress();

                            listener.onStatusChanged(canResume, finished, progress);
                        }
                    }
                };
            }

            @Override
            public int getStatus() {

                StickerPreloader loader = StickerPreloader.InstanceHolder.INSTANCE;

                return loader.downloadState;
            }
        };

        // If the handler rejects the status check, the dialog closes before the Unity player is
        // touched.
        boolean result = avatarSession.prepareStatus(true);

        if (!result)
        {
            dismiss();

            return;
        }

        try
        {
            // Detaches the player from its current parent before attaching it here; any exception
            // closes the dialog and skips all wiring below.
            UnityBridge2.getInstance().detachPlayer(true);

            UnityBridge2.getInstance().attachTo((ViewGroup) findViewById2(R.id.lqd), true);
        }

        catch (Exception e)
        {

            dismiss();

            return;
        }

        // The host is set only after the player is attached, so a failed setup never exposes
        // AvatarLoadCallback to the handler.
        avatarSession.host = new AvatarLoadCallback(this);

        UnityBridge2 bridge = UnityBridge2.getInstance();

        // The listener is stored as the bridge's pendingConfig and, when bridge callbacks already
        // exist, installed on them immediately as well.
        MessageListener messageListener = bridge.pendingConfig = new MessageListener() {
            @Override
            public void onMessage(BridgeMessage message) {

                if (avatarSession != null)
                {
                    avatarSession.handleCommand(message);
                }

            }

            @Override
            public void onRequest(BridgeMessage message) {

                if (avatarSession != null)
                {
                    avatarSession.dispatchRequest(message);
                }


            }

            @Override
            public void onReport(BridgeReport report) {

                // Reports go to LiveRoomActivity whether or not a session is still active.
                LiveRoomActivity.handleResult(report);

            }
        };

        if (bridge.callbacks != null)
        {
            bridge.callbacks.listener = messageListener;
        }
    }


    public interface AvatarDialogListener
    {

    }
}
