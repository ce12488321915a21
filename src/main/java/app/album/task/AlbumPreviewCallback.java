/*
 * Routes the preview screen's buttons back to the album fragment. Cancelling pops the fragment's
 * child back stack only while a child fragment with the preview tag exists. Confirming delegates
 * to the fragment's confirmSelection.
 */
package app.album.task;

import androidx.fragment.app.Fragment;

import com.app.album.AlbumFragment;
import com.app.album.preview.AlbumPreviewFragment;

/**
 * AlbumPreviewCallback 类实现了 PreviewCallback 接口，
 * 用于处理相册预览界面中的确认和取消操作。
 */
public class AlbumPreviewCallback implements AlbumPreviewFragment.PreviewCallback {

    public final AlbumFragment fragment; // 相册 Fragment 的引用

    /**
     * 构造函数
     *
     * @param fragment 相册 Fragment 的实例
     */
    public AlbumPreviewCallback(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 当用户取消预览时调用，关闭预览界面。
     */
    @Override
    public void onCancel() {
        Fragment previewFragment = this.fragment.getChildFragmentManager().findFragmentByTag(AlbumPreviewFragment.TAG);
        // The tag check means a cancel with no preview open does not pop some other child
        // back-stack entry.
        if (previewFragment != null) {
            this.fragment.getChildFragmentManager().popBackStack();
        }
    }

    /**
     * 当用户确认选择时调用，提交选择内容。
     */
    @Override
    public void onConfirm() {
        String tag = AlbumFragment.TAG;
        this.fragment.confirmSelection();
    }
}
