/*
 * Listens to a confirm dialog in the report flow. Confirming opens an OptionDialogFragment whose
 * arguments carry the user id and room id under two decoded keys, with the given option listener
 * attached. Dismissing shows the controller's report sheet instead. Each key is rebuilt on every
 * confirm by XOR with a repeating two-byte key, in the same loop form as the other decoders here.
 */
package app.chat9;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.live.room.BaseActivity;
import app.media.thumb.ConfirmDialogFragment;
import app.media.thumb.OptionDialogFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ReportDialogCallback implements ConfirmDialogFragment.ConfirmListener {

    public final AnchorDialogController host;
    public final OptionDialogFragment.OptionListener listener;

    public ReportDialogCallback(AnchorDialogController host, OptionDialogFragment.OptionListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        Context context = host.context;
        OptionDialogFragment.OptionListener option = listener;

        // Does nothing when the hosting activity is finishing or destroyed; nothing is shown
        // either when the context is not an AppCompatActivity.
        if (context instanceof BaseActivity && (((BaseActivity) context).isFinishing() || ((BaseActivity) context).isDestroyed() || ((BaseActivity) context).destroyed))
            return;
        if (context instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            OptionDialogFragment optionDialog = new OptionDialogFragment();
            Bundle bundle2 = new Bundle();
            // XOR-decode the first argument key
            byte[] encoded = {};
            byte[] xorKey = {-116, -28};
            int index = 0;
            int keyIndex = 0;
            // Ten bytes form the key for the user id argument.
            while (index < 10) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            bundle2.putString(new String(encoded, charset), host.userId);
            // XOR-decode the second argument key
            byte[] encoded2 = {};
            byte[] xorKey2 = {-98, -59};
            int index2 = 0;
            int keyIndex2 = 0;
            // Seven bytes form the key for the room id argument.
            while (index2 < 7) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                encoded2[index2] ^= xorKey2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            bundle2.putString(new String(encoded2, charset2), host.roomId);
            optionDialog.setArguments(bundle2);
            // Options picked in the sheet go straight to the caller's listener, not back through
            // this callback.
            optionDialog.listener = option;
            optionDialog.show(fragmentManager, ConfirmDialogFragment.class.getName());
        }
    }

    @Override
    public void onDismissed() {
        // Dismissing the confirm step still leads to the report sheet, through the controller's
        // own activity and state checks.
        host.showReportDialog();
    }
}
