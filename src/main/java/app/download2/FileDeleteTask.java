/*
 * Acts as an extract-task callback that holds the context of one download. deleteAndReport removes
 * the file or directory at filePath, sets error code 2 on the entry and passes it to the owner as
 * message 4. It then logs the paths and flags, and posts event 2010 carrying the file name, the
 * URL and the check result.
 */
package app.download2;

import java.io.File;

import app.core3.AppManager;
import app.fileutil.FileUtils;
import app.util.CryptoTables;

public class FileDeleteTask implements ZipExtractor.ExtractTask.Callback2 {
    public final CacheManager owner;

    public final boolean wifiOnly;
    public final DownloadEntry task;
    public final String url;
    public final String savePath;
    public final String fileName;
    public final String filePath;
    /**
     * All fields are fixed at construction and are only read by deleteAndReport.
     */
    public final boolean completed;

    public FileDeleteTask(CacheManager owner, boolean wifiOnly, DownloadEntry task, String url, String savePath, String fileName, String filePath, boolean completed) {
        this.owner = owner;
        this.wifiOnly = wifiOnly;
        this.task = task;
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.filePath = filePath;
        this.completed = completed;
    }

    public void deleteAndReport() {
        FileUtils.deleteRecursively(new File(filePath));
        // The error code is set before sendMessage, so the entry already carries it when it is
        // passed on.
        task.errorCode = 2;
        owner.sendMessage(4, task);

        CacheManager.log(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + filePath + CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + fileName + CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + savePath + CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + wifiOnly + CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + completed, false);

        // The event text includes the AppManager.isCheckPassed() result as it stands when the
        // event is posted, not when this task was built.
        AppManager.postEvent(2010, 0,
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + fileName + CryptoTables.codec.decode(new byte[]{}, new byte[]{})
                        + url + CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + AppManager.isCheckPassed() + CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + wifiOnly + CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + completed);
    }
}
