/*
 * Responds to a private paid-live update by deciding whether to show a promo on the live prepare
 * screen, then refreshes its left panel. A per-user preference key is built from the user's token
 * plus a separator and a name. The flag is read with a default of true. When the promo is shown,
 * the key is rebuilt and passed with false to a second helper. updateLeftPanel runs on every
 * update, whether or not the promo appears.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import app.share.LivePrepareFragment;

import app.session.UserManager;

import app.support2.Preferences;

import app.im.bridge.ViewUtils;

import app.livechat.PrivatePayHelper;

import java.nio.charset.StandardCharsets;

public class PrivatePayUpdateTask implements PrivatePayHelper.UpdateListener {

    public final LivePrepareFragment owner;

    public PrivatePayUpdateTask(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void update() {
        Preferences prefs = Preferences.get(owner.liveActivity);
        // The builder made from prefs and the token is extended with a separator and a name to
        // form the key. Each is built by XOR with its own two-byte key.
        StringBuilder sb = androidx.media3.common.f0_2.i(prefs, UserManager.instance.getToken());
        byte[] separator = {20};
        byte[] separatorKey = {75, 36};
        for (int i = 0, j = 0; i < separator.length; i++, j++) {
            if (j >= separatorKey.length) {
                j = 0;
            }
            separator[i] ^= separatorKey[j];
        }
        sb.append(new String(separator, StandardCharsets.UTF_8));
        byte[] name = {-22, -66, -13, -69, -59, -77, -13, -87, -1, -128, -18, -74, -22, -84};
        byte[] nameKey = {-102, -33};
        for (int i = 0, j = 0; i < name.length; i++, j++) {
            if (j >= nameKey.length) {
                j = 0;
            }
            name[i] ^= nameKey[j];
        }
        // The default of true means a user with no stored flag qualifies for the promo.
        boolean shouldShowPromo = ViewUtils.getFlag(sb, new String(name, StandardCharsets.UTF_8), prefs, true);
        // Both owner.canShowPromo() and the stored flag must hold. The second key is built from
        // owner.getActivity() rather than liveActivity.
        if (owner.canShowPromo() && shouldShowPromo) {
            Preferences prefs1 = Preferences.get(owner.getActivity());
            StringBuilder sb1 = androidx.media3.common.f0_2.i(prefs1, UserManager.instance.getToken());
            byte[] separator1 = {-124};
            byte[] separatorKey1 = {-37, 124};
            for (int i = 0, j = 0; i < separator1.length; i++, j++) {
                if (j >= separatorKey1.length) {
                    j = 0;
                }
                separator1[i] ^= separatorKey1[j];
            }
            sb1.append(new String(separator1, StandardCharsets.UTF_8));
            byte[] name1 = {-113, 76, -106, 73, -96, 65, -106, 91, -102, 114, -117, 68, -113, 94};
            byte[] nameKey1 = {-1, 45};
            for (int i = 0, j = 0; i < name1.length; i++, j++) {
                if (j >= nameKey1.length) {
                    j = 0;
                }
                name1[i] ^= nameKey1[j];
            }
            // The rebuilt key and false go to the helper with prefs1, following the same pairing
            // as the read above.
            androidx.media3.exoplayer.source.t_2.a(sb1, new String(name1, StandardCharsets.UTF_8), prefs1, false);

            ViewGroup promoContainer = owner.promoContainer;
            // The container is made visible only if it exists, so a missing container skips just
            // this step.
            if (promoContainer != null) {
                promoContainer.setVisibility(View.VISIBLE);
            }


        }

        owner.updateLeftPanel();


    }
}
