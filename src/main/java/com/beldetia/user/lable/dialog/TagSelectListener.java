/*
 * Handles clicks on tags in the dialog's recommended list. Each click sends an event, moves the
 * tag into the selected list, re-sorts that list by rank, and refreshes both adapters and the
 * empty view. Remove and add actions are ignored. The listener edits the dialog's public lists and
 * adapters directly.
 */
package com.beldetia.user.lable.dialog;

import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;

import java.util.Collections;
import java.util.Comparator;

import app.crypto.XorCodec;
import app.stream.MetricsReporter;

import app.util.AppUtils;

/**
 * 未选标签监听器 - 处理添加已选标签的操作
 */
public class TagSelectListener implements LabelTagAdapter.TagActionListener {
    public final LabelTagEditDialog dialog;

    public TagSelectListener(LabelTagEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTagClick(UpDrareLiaDataTag itemData) {
        // 上报添加
        XorCodec codec = AppUtils.codec;
        // The event carries the fixed value 1104 and the clicked tag's id. It is sent before the
        // lists change.
        MetricsReporter xwEvent = MetricsReporter.newSendOnly(
                codec.decode(new byte[]{}, new byte[]{})
            );
        xwEvent.params.put(
                codec.decode(new byte[]{}, new byte[]{}),
                1104
            );
        xwEvent.params.put(
                codec.decode(new byte[]{}, new byte[]{}),
                itemData.tagId
            );
        xwEvent.send();

        // 从推荐列表移除
        dialog.hasChanges = true;
        // The tag leaves the recommended list, and the remaining tags keep their order.
        dialog.recommendTags.remove(itemData);
        // 添加到已选列表
        dialog.selectedTags.add(itemData);
        // Selected tags are re-sorted in ascending rank after every add. For example, ranks 5 and
        // 2 plus a new tag of rank 3 become 2, 3, 5. Tags with equal ranks keep their relative
        // order because Collections.sort is stable.
        Collections.sort(dialog.selectedTags, new Comparator<UpDrareLiaDataTag>() {
            @Override
            public int compare(UpDrareLiaDataTag tag1, UpDrareLiaDataTag tag2) {
                return tag1.rank - tag2.rank;
            }
        });

        // 更新UI
        dialog.selectedAdapter.setTags(dialog.selectedTags);
        dialog.recommendAdapter.setTags(dialog.recommendTags);
        dialog.selectedAdapter.notifyDataSetChanged();
        dialog.recommendAdapter.notifyDataSetChanged();
        // 更新空视图
        dialog.updateEmptyView();
    }

    /**
     * Remove and add are no-ops here; this listener only reacts to clicks.
     */
    @Override
    public void onTagRemove(UpDrareLiaDataTag itemData) {

    }

    @Override
    public void onTagAdd(UpDrareLiaDataTag itemData) {

    }
}
