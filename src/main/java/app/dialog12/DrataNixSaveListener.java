/*
 * Handles the save button of a tab edit dialog. If either tab list is missing or nothing changed,
 * it just closes the dialog. Otherwise it joins the user ids of the unselected tabs into one
 * string and sends it in a ValueRequest, with TabEditResultListener receiving the reply.
 */
package app.dialog12;

import android.view.View;

import app.key.CacheKey;
import app.net.ValueRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.bag.dialog.DrataNixEditDialog;
import com.beldetia.user.bag.dialog.TabEditResultListener;

import java.nio.charset.StandardCharsets;

public class DrataNixSaveListener implements View.OnClickListener {
    public final DrataNixEditDialog dialog;

    public DrataNixSaveListener(DrataNixEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.selectedTabs == null) {
            dialog.dismiss();
        } else if (dialog.originalTabs == null) {
            dialog.dismiss();
        } else if (dialog.originalTabs.equals(dialog.selectedTabs)) {
            dialog.dismiss();
        } else {
            StringBuilder idsBuilder = new StringBuilder();
            if (!dialog.unselectedTabs.isEmpty()) {
                for (CacheKey tab : dialog.unselectedTabs) {
                    // Each id is followed by a fixed string that is XOR-decoded from the byte
                    // arrays below.
                    idsBuilder.append(tab.userId);
                    // XOR-decode the stored bytes with a repeating key
                    byte[] bs = {-98};
                    byte[] key = {-78, -67};
                    for (int i = 0, j = 0; i < 1; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        bs[i] ^= key[j];
                    }
                    idsBuilder.append(new String(bs, StandardCharsets.UTF_8));
                }
                // Drops the final character, after the last id; the list is known to be non-empty
                // here.
                idsBuilder.deleteCharAt(idsBuilder.length() - 1);
            } else {
                // With no unselected tabs, the request carries an empty string.
                idsBuilder.append("");
            }
            String ids = idsBuilder.toString();
            ValueRequest request = new ValueRequest(ids, new TabEditResultListener(dialog));
            // This listener does not dismiss the dialog; the request goes through the shared
            // HttpManager instance.
            HttpManager.getInstance().execute(request);
        }
    }
}
