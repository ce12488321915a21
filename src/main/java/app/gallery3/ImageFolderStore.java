/*
 * Process-wide holder of image folder lists, created lazily by getInstance with double-checked
 * locking on the volatile instance field, so concurrent first calls still produce a single object.
 */
package app.gallery3;

import com.beldetia.letter.Gallery.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImageFolderStore {
    public volatile static ImageFolderStore instance;

    public List<ImageFolderBean> folders = new ArrayList<>();

    public List<ImageFolderBean> albums = new ArrayList<>();

    public List<ImageFolderBean> videoFolders = new ArrayList<>();

    public List<ImageFolderBean> selectedFolders = new ArrayList<>();

    public static ImageFolderStore getInstance() {
        if (instance == null) {
            synchronized (ImageFolderStore.class) {
                if (instance == null) {
                    instance = new ImageFolderStore();
                }
            }
        }
        return instance;
    }

    public void setFolders(Collection<? extends ImageFolderBean> folders) {
        // The same list object is cleared and refilled, so a list obtained earlier from getFolders
        // sees the new contents; passing null just empties it.
        this.folders.clear();
        if (folders != null) {
            this.folders.addAll(folders);
        }
    }

    public List<ImageFolderBean> getFolders() {
        return folders;
    }
}
