/*
 * Drives a selection bar with a preview button and a confirm button, both bound to a shared
 * selection view model. The constructor wires click listeners that call back into this controller.
 * It also registers an observer on the view model's selected LiveData, scoped to the lifecycle
 * owner, so the confirm button refreshes whenever the selection changes. notifySelection collects
 * the image payloads of the selected items and passes them to the upload method it reaches through
 * the callback.
 */
package app.album.task;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.app.album.AlbumSelectManagerViewModel;
import com.beldetia.common.common.ImageUriInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import album.file.ui.AlbumFileItem;
import app.click2.ActionListener;

/**
 * 该类管理相册选择栏，包含预览按钮和确认按钮。
 */
public class AlbumSelectBarController {
    /**
     * Lifecycle owner that scopes the selection observer registered in the constructor.
     */
    public final LifecycleOwner lifecycleOwner; // 持有生命周期
    /**
     * Used by the preview listener and the preview callback to add, remove and pop the preview
     * fragment.
     */
    public final FragmentManager fragmentManager; // 用于管理 Fragment
    public AlbumSelectManagerViewModel viewModel; // ViewModel 管理选择状态

    public View rootView; // 选择栏根视图
    public LMTextView previewText; // 预览按钮
    public LMTextView confirmText; // 确认按钮

    /**
     * 构造函数
     *
     * @param lifecycleOwner  生命周期管理者
     * @param fragmentManager Fragment 管理器
     * @param rootView        根视图
     * @param viewId          视图 ID
     * @param viewModel       ViewModel 用于管理选择状态
     */
    public AlbumSelectBarController(@NonNull LifecycleOwner lifecycleOwner,
                                 @NonNull FragmentManager fragmentManager,
                                 @NonNull View rootView,
                                 @IdRes int viewId,
                                 @NonNull AlbumSelectManagerViewModel viewModel) {
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
        this.rootView = rootView;
        this.viewModel = viewModel;

        // 根视图的点击只上报埋点
        rootView.setOnClickListener(TrackedClickListener.TRACK_PLAIN);

        // 获取预览按钮和确认按钮
        this.previewText = (LMTextView) this.rootView.findViewById(R.id.kvx);
        this.confirmText = (LMTextView) this.rootView.findViewById(R.id.kvw);

        // 设置监听器
        this.previewText.setOnClickListener(new PreviewClickListener(this));
        // Both listeners keep a reference to this controller, so they read the view model and
        // callback at click time, not at construction.
        this.confirmText.setOnClickListener(new ConfirmClickListener(this));

        // 监听选择变化，更新按钮状态
        this.viewModel.selectedLiveData.observe(lifecycleOwner, new SelectedCountObserver(this));
    }

    /**
     * 把当前选中的图片交给回调
     */
    public void notifySelection() {
        // 检查当前选择的项目列表
        List<AlbumFileItem> selectedItems = this.viewModel.selectedItems;

        // An empty selection returns without building a list or touching the callback.
        if (selectedItems.size() > 0) {
            // 创建一个列表以存储选中的图片信息
            ArrayList<ImageUriInfo> imageUriInfoList = new ArrayList<>();

            // 遍历所有选中的项目，仅处理图片类型
            for (AlbumFileItem item : selectedItems) {
                Object payload = item.payload;
                // Only image payloads are forwarded; for example, two images and one video
                // selected give a list of two.
                if (payload instanceof ImageUriInfo) {
                    imageUriInfoList.add((ImageUriInfo) payload);
                }
            }

            // 如果有回调并且选中的图片不为空，则把图片交给回调
            AlbumSelectBarController.SelectionCallback callback = this.callback;
            if (callback != null) {
                // Because of this cast, any callback assigned to this controller must be an
                // ActionListener, or a ClassCastException is thrown.
                ActionListener listener = (ActionListener) callback;
                Objects.requireNonNull(listener);
                // When every selected item is a video, the list is empty and no upload is
                // requested.
                if (imageUriInfoList.size() > 0) {
                    listener.owner.presenter.uploadImages(imageUriInfoList); // 回调选中的图片
                }
            }
        }
    }

    /**
     * 选择回调的标记接口
     */
    public interface SelectionCallback {

    }

    // 选择回调
    public AlbumSelectBarController.SelectionCallback callback;
}
