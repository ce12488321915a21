package app.album.listener;

import androidx.media3.common.f0_2;
import androidx.viewpager.widget.ViewPager;

import com.app.album.preview.AlbumPreviewFragment;

import java.nio.charset.StandardCharsets;

/** Follows the preview pager: the shown page becomes the current index, and the position text and the confirm button follow it. */
public class PreviewPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final AlbumPreviewFragment fragment;

    public PreviewPageListener(AlbumPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentIndex = position;
        int total = fragment.viewModel.selectedItems.size();
        StringBuilder positionBuilder = new StringBuilder().append(position + 1);
        byte[] midBytes = {-39};
        byte[] midKey = {-10, 45};
        for (int i = 0, j = 0; i < midBytes.length; i++, j++) {
            if (j >= midKey.length) {
                j = 0;
            }
            midBytes[i] ^= midKey[j];
        }
        if (fragment.positionText != null) {
            fragment.positionText.setAppText(f0_2.g(positionBuilder, new String(midBytes, StandardCharsets.UTF_8), total));
        }
        if (fragment.confirmButton != null) {
            fragment.confirmButton.setEnabled(fragment.items != null && position < fragment.items.size()
                    && fragment.items.get(position) != null);
        }
    }
}
