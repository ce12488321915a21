/*
 * Handles the comment page's action sheet: option two reports the feed exposure and the comment,
 * option three requests media permissions, option one does nothing, and cancel resets the input.
 */
package app.follow.listener;

import androidx.core.app.ActivityCompat;

import com.beldetia.follow.fragment.CommentFragment;

import app.dialog20.DialogFactory;
import app.dialog6.PermissionHelper;
import app.dynamic.report.DynamicReporter;

/**
 * ActionSheet监听
 */
public class ReportCallback implements DialogFactory.ActionSheetCallback {
    public final CommentFragment fragment;

    public ReportCallback(CommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onOptionTwo() {
        // Exposure type 8 is sent with the page's sourceType before the comment itself is
        // reported.
        DynamicReporter.reportDynamicExposure(fragment.dynamicBean, 8, fragment.sourceType, 1);
        CommentFragment.reportComment(fragment);
    }

    @Override
    public void onOptionThree() {
        // The permission result returns to the attached activity under request code 2.
        ActivityCompat.requestPermissions(fragment.attachedActivity, PermissionHelper.getMediaPermissions(), 0x0002);
    }

    @Override
    public void onOptionOne() {

    }

    @Override
    public void cancel() {
        fragment.resetInput();
    }
}
