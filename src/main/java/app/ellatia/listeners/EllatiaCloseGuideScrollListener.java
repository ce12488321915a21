/*
 * Acts when the close-guide dialog's gallery stops scrolling and the dialog is not cancelable. It
 * records the selected position in the dialog, then passes text built from the matching preview's
 * label to ViewUtils.appendText. The preview is picked by wrapping the position around the preview
 * count, so a position past the end of the list still maps onto it.
 */
package app.ellatia.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.listener2.ViewUtils;

import com.melvono.data.EllatiaData;
import com.melvono.dialog.EllatiaPlayerCloseGuideDialog;
import com.melvono.gallery.GalleryLayoutManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class EllatiaCloseGuideScrollListener extends RecyclerView.OnScrollListener {

    public final EllatiaPlayerCloseGuideDialog dialog;

    public EllatiaCloseGuideScrollListener(EllatiaPlayerCloseGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            GalleryLayoutManager layoutManager = dialog.layoutManager;
            // While the layout manager is missing or the dialog is cancelable, nothing is recorded
            // and currentIndex keeps its previous value.
            if (layoutManager != null && !dialog.cancelable) {
                dialog.currentIndex = layoutManager.selectedPosition;
                ArrayList<EllatiaData.PreviewData> previews = dialog.ellatia.previews;
                if (previews != null && !previews.isEmpty()) {
                    // For example, currentIndex 7 with 3 previews selects index 1. Java's
                    // remainder is negative for a negative index, and the range check below
                    // rejects that.
                    int position = dialog.currentIndex % previews.size();
                    if (position >= 0 && position < previews.size()) {
                        // XOR-decode the text placed before and after the preview value
                        byte[] prefixBytes = {-89, 14, -82, 11, -79, 11, -125, 3, -72, 80};
                        byte[] prefixKey = {-36, 106};
                        // The key index wraps to zero so the two-byte key repeats over the data.
                        // The one-byte suffix uses only the key's first byte.
                        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
                            if (k >= prefixKey.length) {
                                k = 0;
                            }
                            prefixBytes[i] ^= prefixKey[k];
                        }
                        byte[] suffixBytes = {102};
                        byte[] suffixKey = {27, -78};
                        for (int i = 0, k = 0; i < suffixBytes.length; i++, k++) {
                            if (k >= suffixKey.length) {
                                k = 0;
                            }
                            suffixBytes[i] ^= suffixKey[k];
                        }
                        // The label sits between the decoded prefix and suffix, and 31405 is
                        // passed through unchanged.
                        ViewUtils.logWithCode(new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)).append(previews.get(position).title), new String(suffixBytes, StandardCharsets.UTF_8), 31405);
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
