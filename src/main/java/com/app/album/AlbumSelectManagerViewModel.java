/*
 * Holds album selection state shared through the activity's ViewModelProvider. selectedItems is
 * the ordered list of picked images, each with a 1-based position. addItem and removeItem keep
 * these positions consecutive. After each change they publish the whole list on selectedLiveData
 * and only the items whose position changed on selectedChanges. The other lists, counters and
 * LiveData are declared here but not written by this class.
 */
package com.app.album;

import android.net.Uri;

import androidx.annotation.NonNull;
import albummedia.SelectedMedia;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.app.album.file.AlbumFileType;

import app.album.task.AlbumSelectUtils;

import album.file.ui.AlbumFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AlbumSelectManagerViewModel extends ViewModel {

  public final List<AlbumFileItem> selectedItems = new ArrayList<>(); // 核心的选择顺序列表

  /**
   * Each update posts the same list object, so observers see later changes to that list without a
   * new value.
   */
  public final MutableLiveData<List<AlbumFileItem>> selectedLiveData = new MutableLiveData<>();
  /**
   * Carries only the items whose position was set by the last add or remove.
   */
  public final MutableLiveData<List<AlbumFileItem>> selectedChanges = new MutableLiveData<>();

  public final List<Uri> selectedUris = new ArrayList<>();
  public final MutableLiveData<List<Uri>> uriLiveData = new MutableLiveData<>();

  public final MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();

  public int count = 0;
  public MutableLiveData<Integer> countLiveData = new MutableLiveData<>();

  /** The picked media of the publish sheet in pick order, and the ones a reset unpicked. */
  public final List<SelectedMedia> selectedMedia = new ArrayList<>();
  public final MutableLiveData<List<SelectedMedia>> selectedMediaLiveData = new MutableLiveData<>();
  public final MutableLiveData<List<SelectedMedia>> clearedMediaLiveData = new MutableLiveData<>();

  /** Whether the album sheet may be dragged, and whether it is collapsed. */
  public final MutableLiveData<Boolean> draggableLiveData = new MutableLiveData<>();
  public final MutableLiveData<Boolean> collapsed = new MutableLiveData<>();

  /** Above 0 while items are picked by swiping across the grid. */
  public int swipeMode = 0;

  /**
   * 添加一个文件到选择列表中(按选择的顺序)。
   *
   * @param item 需要添加的文件项
   */
  public void addItem(@NonNull AlbumFileItem item) {
    // Only image items can be selected; other types are ignored without any update.
    if (item.type != AlbumFileType.ITEM_TYPE_IMAGE) {
      return;
    }
    // Adding an item already in the list changes nothing, so duplicates cannot arise.
    if (AlbumSelectUtils.indexOf(selectedItems, item) != -1) {
      return;
    }
    // 如果已经在列表中，则不执行任何操作
    item.position = selectedItems.size() + 1;
    selectedItems.add(item);
    // setValue must be called on the main thread, as LiveData requires.
    selectedLiveData.setValue(this.selectedItems);
    List<AlbumFileItem> changes = new ArrayList<>(1);
    changes.add(Objects.requireNonNull(item));
    selectedChanges.setValue(Collections.unmodifiableList(changes));
  }

  /**
   * True when either image items or raw Uris are selected.
   */
  public boolean hasSelection() {
    return selectedItems.size() > 0 || selectedUris.size() > 0;
  }

  /**
   * 从选择列表中移除一个文件。
   *
   * @param item 需要移除的文件项
   */
  public void removeItem(@NonNull AlbumFileItem item) {
    if (item.type != AlbumFileType.ITEM_TYPE_IMAGE) {
      return;
    }
    if (AlbumSelectUtils.indexOf(selectedItems, item) == -1) {
      return;
    }
    // 如果不在选择列表中，则不执行任何操作
    item.position = 0;
    int index = AlbumSelectUtils.indexOf(selectedItems, item);
    selectedItems.remove(index);
    List<AlbumFileItem> changeList = new ArrayList<>();
    changeList.add(item);
    // 移除该项后，后续选中的项顺序自动前移
    for (int i = index; i < selectedItems.size(); i++) {
      AlbumFileItem followingItem = selectedItems.get(i);
      followingItem.position = i + 1;
      changeList.add(followingItem);
    }
    selectedLiveData.setValue(this.selectedItems);
    selectedChanges.setValue(changeList);
  }
}
