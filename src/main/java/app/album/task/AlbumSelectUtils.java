/*
 * Helpers that merge loaded media into an album item list, compare items and sort them.
 * addSelectedItem skips a payload that already equals an existing payload. Otherwise it appends an
 * item, reusing the already-selected entry for an image with a matching URI so both lists share
 * one object. isSameItem and indexOf match images and videos by URI and fall back to comparing
 * item types. sortByDateDesc orders items newest first by payload creation time.
 */
package app.album.task;

import androidx.annotation.NonNull;

import com.app.album.AlbumSelectManagerViewModel;
import com.app.album.file.AlbumFileType;
import com.beldetia.common.common.ImageUriInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import album.file.ui.AlbumFileItem;
import app.media2.MediaItem2;

/**
 * AlbumSelectUtils 是一个用于处理相册选择项的工具类。
 * 它提供了添加、查找、比较和排序相册项的功能。
 */
public class AlbumSelectUtils {

    /**
     * 如果列表中还没有该项目，则将其添加到 AlbumFileItem 列表中。
     *
     * @param fileItems     当前相册的文件项列表
     * @param viewModel     用于管理相册选择的 ViewModel
     * @param itemObject    要添加的项目，可能是 ImageUriInfo 或 MediaItem2
     * @return 始终返回 false
     */
    public static boolean addSelectedItem(@NonNull List<AlbumFileItem> fileItems, @NonNull AlbumSelectManagerViewModel viewModel, @NonNull Object itemObject) {
        // 检查选中的项目是否已经存在
        boolean found = false;
        // Duplicates are found with the payload's equals. A payload that is neither ImageUriInfo
        // nor MediaItem2 is never found here and matches neither branch below, so it is not added.
        for (AlbumFileItem albumItem : fileItems) {
            if (itemObject instanceof ImageUriInfo) {
                // 如果是图片对象且已存在，标记为找到
                if (itemObject.equals(albumItem.payload)) {
                    found = true;
                    break;
                }
            } else if (itemObject instanceof MediaItem2) {
                // 如果是视频对象且已存在，标记为找到
                if (itemObject.equals(albumItem.payload)) {
                    found = true;
                    break;
                }
            }
        }

        // 如果未找到该项目，则继续处理选择逻辑
        if (!found) {
            List<AlbumFileItem> selectedFileItems = viewModel.selectedItems;
            // hasSelection is read once up front and is used only for new video items.
            boolean selected = viewModel.hasSelection();

            if (itemObject instanceof ImageUriInfo) {
                ImageUriInfo imageItem = (ImageUriInfo) itemObject;

                // 在已选列表中搜索该图片项目
                int index = -1;
                for (int i = 0; i < selectedFileItems.size(); i++) {
                    Object selectedItem = selectedFileItems.get(i).payload;
                    if (selectedItem instanceof ImageUriInfo) {
                        ImageUriInfo selectedImageUriInfo = (ImageUriInfo) selectedItem;

                        // 如果列表包含所选项目，记录索引并跳出循环
                        if (selectedImageUriInfo.uri.equals(imageItem.uri)) {
                            index = i;
                            break;
                        }
                    }
                }

                // 如果已选列表中有同一图片，复用该项并更新其内容
                if (index != -1) {
                    // The selected entry is reused with its payload replaced by the newly loaded
                    // object, so the selection list and the album list hold the same AlbumFileItem
                    // and changes to it are visible through both.
                    AlbumFileItem fileItem = selectedFileItems.get(index);
                    fileItem.payload = imageItem;
                    fileItems.add(fileItem);
                    return false;
                } else {
                    // 创建新的 AlbumFileItem 用于新添加的图片项目
                    AlbumFileItem newItem = new AlbumFileItem();
                    newItem.payload = itemObject;
                    newItem.type = AlbumFileType.ITEM_TYPE_IMAGE;
                    fileItems.add(newItem);
                    return false;
                }
            } else if (itemObject instanceof MediaItem2) {
                // 创建新的 AlbumFileItem 用于视频项目
                AlbumFileItem newItem = new AlbumFileItem();
                newItem.payload = itemObject;
                newItem.type = AlbumFileType.ITEM_TYPE_VIDEO;
                // A new video item takes the view model's overall hasSelection result as its
                // selected flag.
                newItem.selected = selected; // 记录是否已选
                fileItems.add(newItem);
            }
        }

        // Every path returns false, so the result cannot tell a caller whether anything was added.
        return false;
    }

    /**
     * 根据项目的相等性搜索其在给定相册文件项列表中的位置。
     *
     * @param fileItems  当前相册文件项列表
     * @param targetItem 目标项目
     * @return 目标项目的索引位置，或者 -1 如果未找到
     */
    public static int indexOf(@NonNull List<AlbumFileItem> fileItems, @NonNull AlbumFileItem targetItem) {
        // Linear scan returning the first index that isSameItem accepts; -1 when the list is empty
        // or nothing matches.
        for (int i = 0; i < fileItems.size(); i++) {
            AlbumFileItem currentItem = fileItems.get(i);
            // 使用 isSameItem 方法判断项目是否相同
            if (isSameItem(currentItem, targetItem)) {
                return i; // 找到，返回索引
            }
        }
        return -1; // 未找到
    }

    /**
     * 比较两个 AlbumFileItem 是否描述了相同的条目。
     *
     * @param item1    第一个相册文件项
     * @param item2    第二个相册文件项
     * @return 返回一个布尔值，表示两个项目是否相同
     */
    public static boolean isSameItem(@NonNull AlbumFileItem item1, @NonNull AlbumFileItem item2) {
        // Mixed payloads, such as an image against a video, and non-media payloads fall through to
        // comparing the items' type fields.
        Object payload1 = item1.payload;
        Object payload2 = item2.payload;

        // 比较图片项目
        if (payload1 instanceof ImageUriInfo && payload2 instanceof ImageUriInfo) {
            ImageUriInfo imageInfo1 = (ImageUriInfo) payload1;
            ImageUriInfo imageInfo2 = (ImageUriInfo) payload2;
            // Two images match on URI alone, so differing times or other fields still count as the
            // same item.
            return imageInfo1.uri.equals(imageInfo2.uri);
        }

        // 比较视频项目
        if (payload1 instanceof MediaItem2 && payload2 instanceof MediaItem2) {
            MediaItem2 videoInfo1 = (MediaItem2) payload1;
            MediaItem2 videoInfo2 = (MediaItem2) payload2;
            return videoInfo1.uri.equals(videoInfo2.uri);
        }

        // 检查类型是否相同
        return item1.type == item2.type;
    }

    /**
     * 按照创建时间对相册项目列表进行降序排序。
     *
     * @param fileItems 要排序的相册项列表
     */
    public static void sortByDateDesc(@NonNull List<AlbumFileItem> fileItems) {
        // 使用比较器对项目进行排序
        Collections.sort(fileItems, new Comparator<AlbumFileItem>() {
            // Explicit comparisons avoid the overflow that subtracting long times could cause; for
            // example, times 200 and 100 give -1, putting 200 first.
            @Override
            public int compare(AlbumFileItem item1, AlbumFileItem item2) {
                // A payload of neither media type counts as time 0, so it sorts after every item
                // with a positive time.
                long item1Time = 0;
                Object payload1 = item1.payload;
                Object payload2 = item2.payload;

                // 获取 item1 的时间
                if (payload1 instanceof ImageUriInfo) {
                    item1Time = ((ImageUriInfo) payload1).createdTime;
                } else if (payload1 instanceof MediaItem2) {
                    item1Time = ((MediaItem2) payload1).createdTime;
                }

                long item2Time = 0;

                // 获取 item2 的时间
                if (payload2 instanceof ImageUriInfo) {
                    item2Time = ((ImageUriInfo) payload2).createdTime;
                } else if (payload2 instanceof MediaItem2) {
                    item2Time = ((MediaItem2) payload2).createdTime;
                }

                // 比较时间，返回 -1, 1, 或 0
                return item1Time > item2Time ? -1 : (item1Time < item2Time ? 1 : 0);
            }
        });
    }
}
