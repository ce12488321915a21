/*
 * Handles actions on tags in the dialog's selected list. Removing a tag sends an event, moves the
 * tag from the dialog's selected list to its recommended list, and refreshes both adapters and the
 * empty view. Adding a tag records it as the dialog's focus tag, sends an event and dismisses the
 * dialog. The listener reads and writes the dialog's public lists, adapters and flags directly, so
 * these must be set up before any callback arrives.
 */
package com.beldetia.user.lable.dialog;

import androidx.annotation.NonNull;

import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;

import app.crypto.XorCodec;
import app.stream.MetricsReporter;

import app.util.AppUtils;

/**
 * 已选标签监听器 - 处理移除已选标签的操作
 */
public class TagDeselectListener implements LabelTagAdapter.TagActionListener {
    /**
     * Dialog whose tag lists, adapters and change flag this listener edits in place.
     */
    public final LabelTagEditDialog dialog;

    public TagDeselectListener(LabelTagEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTagRemove(UpDrareLiaDataTag itemData) {
        // 上报删除
        XorCodec codec = AppUtils.codec;
        // The event carries the fixed value 1103 and the removed tag's id. It is sent before
        // either list changes.
        MetricsReporter xwEvent = MetricsReporter.newSendOnly(
                codec.decode(new byte[]{}, new byte[]{})
            );
        xwEvent.params.put(
                codec.decode(new byte[]{}, new byte[]{}),
                1103
            );
        xwEvent.params.put(
                codec.decode(new byte[]{}, new byte[]{}),
                itemData.tagId
            );
        xwEvent.send();

        // 从已选列表移除
        dialog.hasChanges = true;
        // remove matches by equals and drops only the first match. The tag is then appended to the
        // end of the recommended list, and that list is not re-sorted here.
        dialog.selectedTags.remove(itemData);
        // 添加到推荐列表
        dialog.recommendTags.add(itemData);
        // 更新UI
        dialog.selectedAdapter.setTags(dialog.selectedTags);
        // Both adapters are given the same list objects again and then fully refreshed, because
        // each list changed.
        dialog.recommendAdapter.setTags(dialog.recommendTags);
        dialog.selectedAdapter.notifyDataSetChanged();
        dialog.recommendAdapter.notifyDataSetChanged();
        // 更新空视图
        dialog.updateEmptyView();
    }

    /**
     * Clicks on a selected tag do nothing.
     */
    @Override
    public void onTagClick(UpDrareLiaDataTag itemData) {

    }

    @Override
    public void onTagAdd(@NonNull UpDrareLiaDataTag itemData) {
        // The tag is stored on the dialog before dismiss, so it is already set when the dialog
        // closes.
        dialog.focusTag = itemData;
        XorCodec codec = AppUtils.codec;
        MetricsReporter xwEvent = MetricsReporter.newSendOnly(
                codec.decode(new byte[]{}, new byte[]{})
            );
        // Same event shape as removal, but with the fixed value 110202.
        xwEvent.params.put(
                codec.decode(new byte[]{}, new byte[]{}),
                110202
            );
        //标签的id
        xwEvent.params.put(
                codec.decode(new byte[]{}, new byte[]{}),
                itemData.tagId
            );
        xwEvent.send();
        // Closes the dialog without changing either tag list.
        dialog.dismiss();

    }

}
