/*
 * Handles the confirm button of the sticker camera's undo dialog. It drops the last recorded
 * section from the timeline, and the last separator view and position from the progress bar, then
 * resyncs the owner's state. The three lists are trimmed from the end, one entry each.
 */
package app.listeners;

import android.content.DialogInterface;

import app.widget.BitmapGuardImageView;

import app.player.ui.ProgressLayout;

import app.share.StickerCameraFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import recorder.RecordTimeline;

public class UndoClickListener implements DialogInterface.OnClickListener {

    public final StickerCameraFragment owner;

    public UndoClickListener(StickerCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        RecordTimeline recordTimeline = owner.materialCache;
        // The size checks keep an empty list from throwing on remove(-1).
        if (recordTimeline.sections.size() >= 1) {
            recordTimeline.sections.remove(recordTimeline.sections.size() - 1);
        }
        ProgressLayout progressLayout = owner.progressBar;
        progressLayout.removeEntryView();
        if (progressLayout.separators.size() >= 1) {
            BitmapGuardImageView separator = progressLayout.separators.remove(progressLayout.separators.size() - 1);
            if (separator != null) {
                // The separator is detached from the layout as well as removed from the list, so
                // it stops being drawn.
                progressLayout.removeView(separator);
            }
        }

        if (progressLayout.separatorPositions.size() >= 1) {
            progressLayout.separatorPositions.remove(progressLayout.separatorPositions.size() - 1);
            // With no positions left, progress returns to 0. Otherwise it is set from the helper's
            // result for the remaining positions.
            if (progressLayout.separatorPositions.size() == 0) {
                progressLayout.setProgress(0);
            } else {
                progressLayout.setProgress(
                        (Integer) androidx.appcompat.view.menu.a_2.f(progressLayout.separatorPositions, 1));
            }
        }
        int progress = progressLayout.progressBar.getProgress();
        // pendingCountV takes the bar's progress as it stands after the undo.
        owner.pendingCountV = progress;
        // Once no separator views remain, the controls are updated for the no-section state.
        if (owner.progressBar.getSeparatorViewNum() == 0) {
            owner.updateControlsVisibility(true);
        }

        owner.updateConfirmButton();
        // Reports event code 2 before the dialog click is tracked.
        owner.reportEvent(2);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
