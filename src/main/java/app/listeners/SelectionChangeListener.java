/*
 * Keeps the host's chosen tag in step with a FlowTagLayout selection. An empty selection resets
 * selectedTagId to 0 and defaultText to empty. Otherwise the first selected index picks an entry
 * in tagList, whose id and name are copied to the host, and the tag container slides out.
 */
package app.listeners;

import app.share.QrSharePageFragment;
import app.widget.FlowTagLayout;
import app.widget.SelectionCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SelectionChangeListener implements SelectionCallback {
    public final QrSharePageFragment host;

    public SelectionChangeListener(QrSharePageFragment host) {
        this.host = host;
    }

    @Override
    public void onItemsSelected(FlowTagLayout v, List<Integer> selectedIds) {
        if (selectedIds.isEmpty()) {
            // Clearing leaves selectedTagName unchanged, because only the non-empty branch writes
            // it.
            host.selectedTagId = "";
            host.defaultText = "";
        } else {
            // Only the first selected position is used, as an index into tagList; selecting
            // position 2 takes tagList.get(2).id and its name.
            int z = selectedIds.get(0);
            host.selectedTagId = String.valueOf(host.tagList.get(z).id);
            host.defaultText = host.tagList.get(z).label;
            host.selectedTagName = host.tagList.get(z).label;
            host.animateSlideOut(host.dimView);
        }
        // obfuscated texts, decoded but unused
        byte[] encoded = {-54, -93, -45, -70, -23, -74, -40, -78, -14, -74, -49, -95, -6, -93, -2, -95, -6, -107, -19,
                -78};
        byte[] mask = {-97, -45};
        int i = 0;
        int j = 0;
        while (i < 20) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] encoded2 = {-83, -64, -76, -2, -80, -30, -6, -89};
        byte[] mask2 = {-64, -121};
        int i2 = 0;
        int j2 = 0;
        while (i2 < 8) {
            if (j2 >= 2) {
                j2 = 0;
            }
            encoded2[i2] ^= mask2[j2];
            i2++;
            j2++;
        }
        new String(encoded2, charset);
        String selectedId = host.selectedTagId;
    }
}
