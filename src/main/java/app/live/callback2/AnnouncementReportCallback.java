/*
 * Confirm-dialog listener that starts an announcement report once the confirm dialog goes away.
 * The reported text is fixed at construction and passed into the report dialog. Confirming does
 * nothing by itself, so the report flow runs only from onDismissed.
 */
package app.live.callback2;

import androidx.fragment.app.FragmentManager;

import app.media.thumb.ConfirmDialogFragment;
import app.media.thumb.ReportDialogFragment;

import app.livechat.AbstractLiveChatFragment;

import app.main.ReportType;

public class AnnouncementReportCallback implements ConfirmDialogFragment.ConfirmListener {
    public final AbstractLiveChatFragment owner;
    public final String reportContent;

    public AnnouncementReportCallback(AbstractLiveChatFragment fragment, String content) {
        owner = fragment;
        reportContent = content;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onDismissed() {
        String baseTag = AbstractLiveChatFragment.BASE_TAG;
        // Everything below reads the activity, room fields and child fragment manager, so nothing
        // happens once the fragment is no longer alive.
        if (owner.isFragmentAlive()) {
            String roomName = owner.getRoomName(owner.getTitle2());
            ReportDialogFragment dialog = new ReportDialogFragment(owner.attachedActivity);
            dialog.setup(owner.getVcallHelper(), owner.isAnchor, roomName, owner.roomId2,
                    ReportType.REPORT_TYPE.REPORT_ANNOUNCEMENT.getValue(), "", owner.getDialogHost(), 2,
                    reportContent);
            FragmentManager fm = owner.getChildFragmentManager();
            // A fragment transaction is not allowed after state is saved, so in that case the
            // report dialog is quietly not shown.
            if (fm != null && !fm.isStateSaved()) {
                dialog.show2(fm, ReportDialogFragment.class.getName());
            }
        }
    }
}
