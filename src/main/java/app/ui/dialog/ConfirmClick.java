/*
 * Confirm-button listener for OptionDialog. With a callback present, it treats that callback as a
 * SelectCallback. If selectView is selected, it builds a string from the user token and two
 * in-place XOR-decoded fragments and hands it to t_2.a with Preferences and true. Routing through
 * AppRouter to the callback owner's item target happens either way. With no callback, the click is
 * only tracked.
 */
package app.ui.dialog;

import android.view.View;

import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import app.social.views.SelectCallback;
import app.support2.Preferences;
import app.session.UserManager;
import app.ui14.AppRouter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ConfirmClick implements View.OnClickListener {

    public final OptionDialog dialog;

    public ConfirmClick(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog is already closed if the cast or the routing below
        // throws.
        dialog.dismiss();
        OptionDialog.Callback2 callback = dialog.callback;
        if (null != callback) {
            boolean selected = dialog.selectView.isSelected();
            // Any Callback2 that is not a SelectCallback makes this cast throw ClassCastException.
            SelectCallback selectCallback = (SelectCallback) callback;
            if (selected) {
                // The Preferences instance comes from the context reached through the callback's
                // owner chain, not from the dialog's own context.
                Preferences preferences = Preferences.getInstance(selectCallback.owner.holder.getHostContext());
                StringBuilder builder = f0_2.i(preferences, UserManager.instance.getToken());
                // XOR-decoded key parts
                byte[] first = {48};
                byte[] firstKey = {111, 52};
                int index = 0;
                int keyIndex = 0;
                // Each loop XORs its bytes in place against a two-byte key and resets the key
                // index to 0 once it reaches 2. The first loop covers one byte and the second loop
                // covers all 17.
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    first[index] ^= firstKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder keyBuilder = builder.append(new String(first, charset));
                byte[] second = {1, -77, 2, -69, 60, -75, 2, -70, 15, -119, 0, -71, 13, -80, 10, -92, 14};
                byte[] secondKey = {99, -42};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 17) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    second[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                // The value passed is always true, because only a selected checkbox reaches this
                // call.
                t_2.a(keyBuilder, new String(second, secondCharset), preferences, true);
            }
            // Routing runs whether or not the option was selected.
            AppRouter.openScreen(selectCallback.anchorView.getContext(), selectCallback.owner.item.author, 204);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
