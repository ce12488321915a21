package com.beldetia.user.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

/**
 * Base of the live room's audience list dialog. Subclasses build the dialog; on dismiss the
 * subclass hook runs first and then the listener set from outside.
 */
public abstract class AudienceBaseDialog extends LMDialogFragmentProxy {

    public DialogInterface.OnDismissListener onDismissListener;

    public AudienceBaseDialog() {
        this.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AudienceBaseDialog.this.onDismiss();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        };
    }

    public void showDialog(FragmentManager manager, String tag) {
        show2(manager, tag);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        return createDialogBuilder(context);
    }

    public abstract Dialog2 createDialogBuilder(Context context);

    public abstract void onDismiss();

    /**
     * What the dialog reports back to the room.
     */
    public interface AudienceCallback {
    }

    public interface Callback extends AudienceCallback {
    }

    public interface RedPacketListener extends Callback {
        void onRedPacket(String msgId, String chatId, String tagId);
    }
}
