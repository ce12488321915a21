package giftfiles;

import app.core3.AppManager;

import java.io.File;

/**
 * Where the gift images are kept: the folder and file of the current image, and the app's folders
 * of dated images and of their resources.
 */
public class GiftFileStore {
    public final String fileName;
    public File directory;
    public File file;

    public GiftFileStore(String fileName) {
        this.fileName = fileName;
    }

    public static String getDatedImageDir() {
        return new File(AppManager.getAppContext().getFilesDir(), "gift_images").getAbsolutePath();
    }

    public static String getResourceDir() {
        return new File(AppManager.getAppContext().getFilesDir(), "gift_resources").getAbsolutePath();
    }
}
