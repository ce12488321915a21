/*
 * Runnable that finds the avatar card in item 31 of the host's bonus list panel and stores it on
 * the host, storing null when any step of the lookup is missing. When a switch manager exists, it
 * hides the card and shows it again only when the switch manager reports a key built at run time
 * as enabled.
 */
package app.live.callback2;

import android.view.View;

import com.plusme.live.R;

import app.gift.ui.AvatarCardView;
import app.livechat.LiveRoomFragment3;
import app.live.panel2.PanelItem;
import app.live.panel2.SectionPanel;
import app.chat.tip.SwitchManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GuardViewUpdater implements Runnable {
    public final LiveRoomFragment3 host;

    public GuardViewUpdater(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        LiveRoomFragment3 host = this.host;
        SectionPanel panelManager = host.bonusListView;
        AvatarCardView avatarCard = null;
        if (panelManager != null) {
            PanelItem item = panelManager.getItem(31);
            if (item != null) {
                View view = item.view;
                if (view != null) {
                    avatarCard = (AvatarCardView) view.findViewById(R.id.dan);
                }
            }
        }
        // The field is written even when the lookup fails, so a card from an earlier run does not
        // linger.
        host.avatarCard = avatarCard;
        if (avatarCard != null && host.switchManager != null) {
            // 8 is View.GONE and 0 is View.VISIBLE; the card stays gone unless the switch check
            // passes.
            avatarCard.setVisibility(8);
            SwitchManager switchManager = host.switchManager;
            // XOR-decode the switch key
            byte[] bs = {};
            byte[] bs1 = {122, -25};
            int i = 0;
            int i1 = 0;
            // Each output byte is XORed in place with the two key bytes in turn, and the bytes are
            // then read as UTF-8.
            while (i < 11) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (switchManager.isKeyEnabledOr(new String(bs, charset), false)) {
                host.avatarCard.setVisibility(0);
            }
        }
    }
}
