/*
 * Presenter that keeps at most one avatar dialog on screen for a live room host and forwards its
 * lifecycle calls to PageLifecycleHandlers. bindView must run before showDialog, because
 * showDialog reads the host's title and child fragment manager. The dialogFragment field is shared
 * by showDialog, closeDialog and the dialog's cancel and dismiss listeners, which clear it so that
 * closeDialog returns false once the dialog is gone.
 */
package com.galvatix.video.chat.presenter.avatarlive;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AvatarPresenter implements IAvatarPresenter, View.OnClickListener {
    /**
     * Current dialog, or null when none is open; nulled by the dialog's own cancel and dismiss
     * listeners.
     */
    public LiveAvatarDialogFragment dialogFragment;
    public LiveRoomView host;

    @Override
    public boolean bindView(@NonNull View contentView, LiveRoomView host) {

        // Stores the host for showDialog; the false result is fixed and does not depend on the
        // view.
        this.host = host;

        return false;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Only reports the click to analytics; there is no other click handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void pause()
    {
        // Each lifecycle method does nothing but pass this presenter to the matching page handler.
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    public void resume()
    {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    public void start()
    {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    public void stop()
    {
        PageLifecycleHandlers.onPageStop(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy(){

        PageLifecycleHandlers.onPageDestroy(this);
    }

    @Override
    public void showDialog(FragmentManager manager) {

        // Dismissing the old dialog first keeps repeated calls from stacking dialogs.
        if (dialogFragment != null)
        {
            dialogFragment.dismiss();
            dialogFragment = null;
        }

        LiveAvatarDialogFragment.AvatarDialogListener dialogListener = new LiveAvatarDialogFragment.AvatarDialogListener() {

        };

        // The host title becomes the dialog's avatarId, which the dialog's onCreate passes to its
        // JsCommandHandler.
        dialogFragment = new LiveAvatarDialogFragment(dialogListener,host.getTitle());

        FragmentManager childFragmentManager = host.getChildFragmentManager();

        // XOR-decode the fragment tag
        byte[] tag = {};
        byte[] key = {118, -89};
        int length = tag.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Same XOR cycle as elsewhere: j wraps at the key length, so with this two-byte key byte i
        // uses key[i % 2].
        while (i < length)
        {
            if (j >= keyLength)
            {
                j = 0;
            }
            tag[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;

        dialogFragment.show(childFragmentManager, new String(tag, charset));

        // Both listeners null the field, so a later showDialog or closeDialog treats the dialog as
        // gone.
        dialogFragment.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                dialogFragment = null;
            }
        };

        dialogFragment.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                dialogFragment = null;
            }
        };
    }


    @Override
    public boolean closeDialog(boolean dismiss)
    {
        // Reports whether a dialog was showing before the optional dismiss; with no dialog it
        // returns false and does nothing.
        boolean result = false;

        if (dialogFragment != null)
        {
            result = dialogFragment.isShowing();

            if (dismiss)
            {
                // The field is not cleared here; the dismiss listener set in showDialog does that.
                dialogFragment.dismiss();
            }
        }

        return result;
    }
}
