/*
 * Keeps a LivePrepareFragment's selected group and template in step with UI events. A group lookup
 * result sets or clears selectedGroup. A tag selection picks a template, puts one of its texts at
 * random into the title and tints the cover background with the template's colour.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;

import app.crypto.Strings;
import app.dialog15.DebugFlags;
import app.media2.ResultCallback;
import app.share.LivePrepareFragment;
import app.util.CryptoTables;
import app.widget.FlowTagLayout;
import app.widget.SelectionCallback;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

/**
 * Handles template selection and group lookup results for a
 * {@link LivePrepareFragment}.
 */
public class TemplateBinder
        implements SelectionCallback, ResultCallback {

    public final LivePrepareFragment owner;

    public TemplateBinder(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int action, Object result) {
        // Only action 1 with a List result is handled. An empty list clears the group; otherwise
        // the first entry must be a GroupDetailBo.
        if (action == 1 && (result instanceof List)) {
            List list = (List) result;
            if (list != null && list.size() > 0) {
                owner.selectedGroup = ((GroupDetailBo) list.get(0)).getGroupInfo().groupId;
            } else {
                owner.selectedGroup = null;
            }
        }
    }

    @Override
    public void onItemsSelected(FlowTagLayout parent, List selectedList) {
        // An empty selection clears the template but leaves the cover background and title as they
        // were.
        if (selectedList.isEmpty()) {
            owner.selectedTemplate = null;
            return;
        }
        // The first selected entry is an Integer index into owner.templates.
        int tmpIndex = (Integer) selectedList.get(0);
        owner.coverBackground.setVisibility(View.VISIBLE);
        // Selecting a template with the same id keeps the current title. A fresh random text and
        // colour are applied only when the template changes.
        if (owner.selectedTemplate == null
                || owner.templates.get(tmpIndex).id != owner.selectedTemplate.id) {
            owner.selectedTemplate = owner.templates.get(tmpIndex);
            Random random = new Random();
            owner.titleInput.setText(
                    owner.selectedTemplate.texts.get(random.nextInt(owner.selectedTemplate.texts.size())));
            if (!DebugFlags.isEmpty(owner.selectedTemplate.color)) {
                // Decode the colour prefix in place
                byte[] prefix = {103};
                byte[] prefixKey = {68, -90};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    prefix[i] ^= prefixKey[k];
                }
                // The template colour is joined to a prefix and parsed. Color.parseColor throws
                // IllegalArgumentException if the joined string is not a valid colour.
                owner.coverBackground.setBackgroundColor(
                        Color.parseColor(new String(prefix, StandardCharsets.UTF_8)
                                + owner.selectedTemplate.color));
            }
        }
        Strings decoder = CryptoTables.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        String str = owner.pendingTitle;
        decoder.decode(new byte[]{}, new byte[]{});
        String str2 = owner.pendingTag;
    }
}
