/*
 * Preview callback for the selection bar. Cancel pops the bar's fragment manager only while a
 * fragment with the preview tag exists. Confirm hands the selection to notifySelection, the same
 * path the confirm button takes.
 */
package app.album.task;

import androidx.fragment.app.Fragment;

import com.app.album.preview.AlbumPreviewFragment;

public class SelectBarPreviewCallback implements AlbumPreviewFragment.PreviewCallback {

    // 所属的选择栏控制器
    public final AlbumSelectBarController owner;

    // 构造函数，初始化选择栏控制器引用
    public SelectBarPreviewCallback(AlbumSelectBarController owner) {
        this.owner = owner;
    }

    // 当取消预览时调用，移除预览 Fragment
    @Override
    public void onCancel() {
        AlbumSelectBarController manager = this.owner;
        Fragment previewFragment = manager.fragmentManager.findFragmentByTag(AlbumPreviewFragment.TAG);
        if (previewFragment != null) {
            manager.fragmentManager.popBackStack();
        }
    }

    // 当确认选择时调用，通知选择管理器
    @Override
    public void onConfirm() {
        this.owner.notifySelection();
    }
}
