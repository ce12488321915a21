/*
 * Opens the block-list dialog from the action menu. When the host chat fragment's activity is
 * alive, it builds a BlockListDialog in single, no-report mode from the fragment's stored query
 * and source tag. It keeps the dialog on the fragment and shows it through the child fragment
 * manager.
 */
package actiondialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.live.callback2.PanelCallbackAdapter;
import app.livechat.LiveChatFragment2;

import com.beldetia.letter.view.dialog.BlockListDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public  class BlockListClickListener implements View.OnClickListener {

    public final ActionMenuDialog dialog;

    public BlockListClickListener(ActionMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LiveChatFragment2 fragment = ((PanelCallbackAdapter) dialog.listener).host;
        // Nothing is built or shown when the activity is no longer alive.
        if (fragment.isActivityAlive()) {
            FragmentActivity activity = fragment.getActivity();
            String query = fragment.blockQuery;
            String sourceTag = fragment.blockSource;
            BlockListDialog blockListDialog = new BlockListDialog();
            blockListDialog.context = activity;
            blockListDialog.query = query;
            blockListDialog.reportEnabled = false;
            blockListDialog.singleMode = true;
            blockListDialog.sourceTag = sourceTag;
            // Stored on the fragment, replacing any dialog kept there before.
            fragment.blockListDialog =  blockListDialog;
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            byte[] data = {-57, -54, -53, -59, -64, -49};
            byte[] key = {-91, -85};
            int index = 0;
            int keyIndex = 0;
            // The loop bounds 6 and 2 are the lengths of data and key. The XORed bytes, read as
            // UTF-8, become the fragment tag.
            while (index < 6) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            blockListDialog.show2(childFragmentManager, new String(data, charset));
        }

        // Runs even when the activity is gone, so the menu always closes on this click.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
