/*
 * Handles a folder pick. It closes the folder panel on the AlbumFragment, points every file page
 * at the chosen folder, or clears the filter for the all-folders entry, and restarts loading on
 * pages that are added. It then shows the folder name as the title.
 */
package com.app.album.fold;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.app.album.AlbumFragment;
import com.app.album.AlbumViewModel;
import com.app.album.file.AlbumFileFragment;

public class FoldSelectHandler implements Consumer {

    public final AlbumFolderFragment fragment;

    public FoldSelectHandler(AlbumFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        AlbumFoldInfo fold = (AlbumFoldInfo) o;
        AlbumFolderFragment.FolderSelectListener listener = fragment.listener;
        if (listener != null) {
            // Requires the listener to be an AlbumFragment; the handler reaches into its views and
            // its list of file fragments directly.
            AlbumFragment albumFragment = (AlbumFragment) listener;

            albumFragment.folderArrow.setSelected(false);
            albumFragment.removeFolderFragment();

            for (AlbumFileFragment fileFragment : albumFragment.fileFragments) {
                // A null fold or an empty folder name leaves every page's filter and content
                // unchanged.
                if (fold != null && !TextUtils.isEmpty(fold.getFolderName())) {
                    // This folder name (same instance) clears the folder filter
                    if (fold.getFolderName() == AlbumViewModel.allFolderName) {
                        fileFragment.foldInfo = null;
                    } else {
                        fileFragment.foldInfo = fold;
                    }
                    // A page that is not added keeps its new foldInfo, and its own onCreateView
                    // later loads with that filter.
                    if (!fileFragment.isAdded()) {
                        continue;
                    }
                    // Restarts from page 0, replacing the list shown for the previous folder.
                    fileFragment.loadPage(true);
                }
            }
            String folderName = fold.getFolderName();
            if (TextUtils.isEmpty(folderName)) {
                // A null or empty name shows an empty title rather than a stale one.
                folderName = "";
            }
            albumFragment.folderTitle.setText(folderName);
        }
    }
}
