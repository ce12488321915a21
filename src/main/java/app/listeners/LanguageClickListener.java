/*
 * On click, hides the owning fragment's language entry view and opens a LanguageSelectionDialog on
 * the fragment's child fragment manager. The dialog gets a bundle with one string entry and a
 * fragment tag, all produced by CryptoTables.tableL.decode. The click is then reported to the
 * analytics tracker.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import app.share.LivePrepareFragment;
import app.util.CryptoTables;

import com.app.languagetips.LanguageSelectionDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LanguageClickListener implements View.OnClickListener {

    public final LivePrepareFragment owner;

    public LanguageClickListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The entry view is hidden as soon as it is tapped, before the dialog is built.
        owner.languageEntry.setVisibility(View.GONE);
        LMDialogFragmentProxy dialog = new LanguageSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{},
                new byte[]{}));
        // The bundle is stored on the dialog before show2, so the dialog already holds its
        // arguments when it is displayed.
        dialog.storeBundle(bundle);
        dialog.show2(owner.getChildFragmentManager(), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
