/*
 * Handles taps in the upload dialog's picture grid, branching on the tapped item's CodeMessage
 * code. For code 1, when a callback is set and the picture count is still below MAX_COUNT, it
 * opens the local folder picker through a permission request, with a pick limit. For code 2 it
 * opens a full-screen preview of all picture URLs, starting at the tapped picture. Both paths read
 * the dialog's callback, adapter and context fields.
 */
package com.live.lmaimode.dialog;

import android.content.Intent;

import app.gallery2.FolderListActivity;

import app.main.LiveRoomActivity;

import app.live.ui3.AIEndLiveDialogCallback;

import app.aimode.adapter.AIPicAdapter;

import app.dialog6.PermissionHelper;

import app.home2.ImagePreviewActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.util.PermissionUtils;

import app.model12.CodeMessage;

public class AIUploadModelItemListener implements AIPicAdapter.AIPicListener {
    public final AIUploadModelDialog uploadDialog;

    public AIUploadModelItemListener(AIUploadModelDialog uploadDialog) {
        this.uploadDialog = uploadDialog;
    }

    @Override
    public void onItemClick(int position, CodeMessage codeMessage) {
        if (uploadDialog.callback != null && AIUploadModelDialog.MAX_COUNT - uploadDialog.adapter.getPicCount() > 0 && codeMessage.code == 1) {
            // Remaining room is MAX_COUNT minus the current picture count, capped at 9 per pick: a
            // room of 4 gives 4, and a room of 15 gives 9.
            int max = Math.min(AIUploadModelDialog.MAX_COUNT - uploadDialog.adapter.getPicCount(), 9);
            //选择本地图片
            LiveRoomActivity activity = ((AIEndLiveDialogCallback) uploadDialog.callback).activity;
            Intent intent = new Intent(activity, FolderListActivity.class);
            byte[] bytes = {};
            byte[] keys = {-71, -81};
            for (int i = 0, j = 0; i < 7; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            intent.putExtra(new String(bytes, StandardCharsets.UTF_8), max);
            intent.putExtra(FolderListActivity.extraModeKey, true);
            intent.putExtra(FolderListActivity.extraPositionKey, 11);
            // The picker starts only through PermissionHelper, with the permissions from
            // PermissionUtils and request code 9901.
            PermissionHelper.startWithPermissions(activity, intent, PermissionUtils.getRequiredPermissions(), null, 9901);
        }
        else if (codeMessage.code == 2) {
            ArrayList<String> fileList = uploadDialog.adapter.getPicUrls();
            AIPicAdapter adapter = uploadDialog.adapter;
            // Converts the adapter position into an index in getPicUrls(). Position 0 stays 0. If
            // the first item is the add tile, every later position shifts down by one, so position
            // 3 becomes index 2.
            int pos = 0;
            if (position > 0) {
                ArrayList<CodeMessage> items = adapter.items;
                if (items != null && !items.isEmpty()) {
                    // 首项为添加按钮时，下标需减一
                    pos = adapter.isAddItem(adapter.items.get(0)) ? position - 1 : position;
                }
            }
            // The preview opens only when the index lies inside the URL list and a callback is
            // set.
            if (!fileList.isEmpty() && pos < fileList.size()) {
                if (uploadDialog.callback != null)
                    ImagePreviewActivity.start(uploadDialog.context, fileList, pos);
            }
        }
    }
}
