/*
 * Refreshes the confirm button each time the selected LiveData emits. It swaps the background
 * between two drawables depending on whether the count is zero, and shows a formatted string
 * containing the count.
 */
package app.album.task;

import androidx.lifecycle.Observer;

import com.plusme.live.R;

import java.util.List;

import album.file.ui.AlbumFileItem;
import app.res.ResourceProvider;

public class SelectedCountObserver implements Observer {

    // 所属的选择栏控制器
    public final AlbumSelectBarController owner;

    // 构造函数，初始化选择栏控制器引用
    public SelectedCountObserver(AlbumSelectBarController owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object obj) {
        List<AlbumFileItem> selectedItems = (List<AlbumFileItem>) obj;
        AlbumSelectBarController manager = this.owner;

        // The count comes from the view model's selectedItems, not from the emitted list, so the
        // label follows that list.
        int selectedCount = manager.viewModel.selectedItems.size();

        if (selectedCount == 0) {
            manager.confirmText.setBackgroundResource(R.drawable.ayi);
        } else {
            manager.confirmText.setBackgroundResource(R.drawable.ayl);
        }

        String text = ResourceProvider.getInstance().getFormattedString(R.string.isv, selectedCount);
        manager.confirmText.setAppText(text);
    }
}
