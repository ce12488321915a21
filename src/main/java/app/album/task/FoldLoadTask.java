/*
 * Background task that loads one page of a folder's media and publishes it. It stops early if the
 * album view model has been cleared. Otherwise it loads files using offset and limit and merges
 * each into the shared item list through addSelectedItem, which skips duplicates and reuses
 * selected entries. It then sorts the list newest first and posts a runnable carrying the callback
 * and the list to the view model's handler.
 */
package app.album.task;

import android.content.Context;

import androidx.core.util.Consumer;

import com.app.album.AlbumSelectManagerViewModel;
import com.app.album.AlbumViewModel;
import com.app.album.fold.AlbumFoldInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.core3.AppManager;

/** 获取指定文件夹下无重复的视频和图片 */
public class FoldLoadTask implements Runnable {
    public final AlbumViewModel viewModel; // ViewModel 实例
    public final AlbumFoldInfo foldInfo;  // 文件夹信息
    public final int offset;
    public final int limit;
    /**
     * Raw list of AlbumFileItem that run mutates in place on the worker thread and then passes on
     * through the handler.
     */
    public final List items;         // 相册项列表
    public final AlbumSelectManagerViewModel selectManager; // 选择管理器
    public final Consumer callback; // 回调函数

    public FoldLoadTask(AlbumViewModel viewModel,
                        AlbumFoldInfo foldInfo,
                        int offset,
                        int limit,
                        List items, // List<AlbumFileItem>
                        AlbumSelectManagerViewModel selectManager,
                        Consumer callback) {
        this.viewModel = viewModel;
        this.foldInfo = foldInfo;
        this.offset = offset;
        this.limit = limit;
        this.items = items;
        this.selectManager = selectManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 检查 ViewModel 是否已清除
        if (this.viewModel.cleared) {
            // Once the view model is cleared, nothing is loaded, sorted or posted.
            return;
        }

        // 获取应用上下文
        Context context = AppManager.getAppContext();
        AlbumFoldInfo foldInfo = this.foldInfo;

        // The data bytes are XORed with a repeating two-byte key, and the decoded string is passed
        // to loadAlbumFiles as an argument.
        byte[] data = {};
        byte[] key = {62, 69};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        String decodedText = new String(data, StandardCharsets.UTF_8);

        // 加载相册文件并将其选择项添加到 items 中
        for (Object albumFileInfo : AlbumViewModel.loadAlbumFiles(context, foldInfo, decodedText, offset, limit)) {
            // The return value of addSelectedItem is always false, so it is ignored.
            AlbumSelectUtils.addSelectedItem(this.items, this.selectManager, albumFileInfo);
        }

        // 按日期降序排序
        AlbumSelectUtils.sortByDateDesc(this.items);

        // 使用 handler 发送更新
        this.viewModel.handler.post(new androidx.media3.common.util.g_2(this, this.callback, this.items, 3));
    }
}
