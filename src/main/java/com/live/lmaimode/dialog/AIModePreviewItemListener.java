/*
 * Handles taps in the AI mode preview image list by reading and changing the preview dialog's
 * items, adapter, footer, listener and mode fields directly. A tapped item of level 1 leaves
 * delete mode if it was on, then asks the callback to show the upload dialog. Otherwise, in mode 2
 * the tapped item is passed to the callback's onItemSelected. In mode 1 a single selection is kept
 * in the adapter's items, and then the dialog refreshes its action button. Outside the level 1
 * branch, taps are ignored while the adapter is in delete mode.
 */
package com.live.lmaimode.dialog;

import android.view.View;

import app.aimode.adapter.PreviewImgAdapter;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.aimode.model.TaskStatusInfo;

import app.util3.ToastUtils;

/**
 * 实现图片预览列表点击事件监听
 */
public class AIModePreviewItemListener implements PreviewImgAdapter.PreviewListener {
    /**
     * Dialog whose state this listener both reads and mutates on every tap.
     */
    public final AIModePreviewDialog previewDialog;

    public AIModePreviewItemListener(AIModePreviewDialog previewDialog) {
        this.previewDialog = previewDialog;
    }

    @Override
    public void onItemClick(int position) {
        byte[] bytes = {};
        byte[] keys = {98, -10};
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= keys.length) {  // 重新重复密钥
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ keys[j]);
        }
        new String(bytes, StandardCharsets.UTF_8);
        bytes = new byte[]{};
        keys = new byte[]{-123, 122};
        for (int i = 0, j = 0; i < 13; i++, j++) {
            if (j >= keys.length) {  // 重新重复密钥
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ keys[j]);
        }
        new String(bytes, StandardCharsets.UTF_8);

        // Level is tested before mode, so a level 1 item takes the first branch whatever the
        // dialog's mode is.
        TaskStatusInfo item = previewDialog.items.get(position);
        if (item.level == 1) {
            // Leaving delete mode changes every row, so the whole adapter is rebound; after that
            // the footer is shown again and the action button is recomputed.
            if (previewDialog.adapter.deleteEnabled) {
                previewDialog.adapter.deleteEnabled = false;
                previewDialog.adapter.notifyDataSetChanged();
                previewDialog.footerView.setVisibility(View.VISIBLE);
                previewDialog.updateActionButton();
            }
            if (previewDialog.listener != null)
                ((AIEndLiveDialog.DismissCallback) previewDialog.listener).showUploadDialog();
        } else if (previewDialog.listener != null && previewDialog.mode == 2) {
            // While delete mode is on, taps in mode 2 are swallowed, so a delete gesture never
            // also selects a model.
            if (previewDialog.adapter.deleteEnabled) {
                return;
            }
            TaskStatusInfo modelItem = previewDialog.items.get(position);
            ((AIEndLiveDialog.DismissCallback) previewDialog.listener).onItemSelected(modelItem);
        } else if (previewDialog.mode == 1) {
            // In mode 1, completed items, taps made during delete mode and type 2 items are not
            // selectable; a type 2 item shows a toast instead.
            if (item.isCompleted()) {
                return;
            }
            if (previewDialog.adapter.deleteEnabled) {
                return;
            }
            if (item.type == 2) {
                ToastUtils.showToast(previewDialog.context, R.string.lw, 0);
                return;
            }
            PreviewImgAdapter adapter = previewDialog.adapter;
            if (adapter.items != null) {
                // 取消之前的选中项，再选中当前项
                for (int i = 0; i < adapter.items.size(); i++) {
                    // Only rows that were selected are rebound, so moving one selection costs two
                    // item updates rather than a full refresh.
                    if (adapter.items.get(i).selected) {
                        adapter.items.get(i).selected = false;
                        adapter.notifyItemChanged(i);
                    }
                }
                // A position at or beyond adapter.items.size() clears the old selection but
                // selects nothing.
                if (position < adapter.items.size()) {
                    adapter.items.get(position).selected = true;
                    adapter.notifyItemChanged(position);
                }
            }
            // Runs even when adapter.items is null, so the button always reflects the current
            // selection state.
            previewDialog.updateActionButton();
        }
    }
}
