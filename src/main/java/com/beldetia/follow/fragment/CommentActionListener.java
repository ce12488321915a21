/*
 * Routes the choices made on an action sheet opened for one comment back to the owning
 * CommentFragment. The first choice shows a dialog for the comment id in the fragment's child
 * fragment manager and reloads the comment list from the start once that dialog reports
 * completion. The second choice reports the dynamic with action 8 and then starts a report of the
 * comment. The third asks the attached activity for media permissions with request code 2, and
 * cancel resets the fragment's input.
 */
package com.beldetia.follow.fragment;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import app.dialog20.DialogFactory;

import app.media.thumb.OptionDialogFragment;

import app.dialog6.PermissionHelper;

import app.lifecycle.observers.LifecycleCallbackRegistry;

import app.dynamic.report.DynamicReporter;

public class CommentActionListener implements DialogFactory.ActionSheetCallback {

    public final CommentFragment fragment;
    public final String commentId;

    public CommentActionListener(CommentFragment fragment, String commentId) {
        this.fragment = fragment;
        this.commentId = commentId;
    }

    @Override
    public void onOptionOne() {
        CommentFragment a = fragment;
        FragmentManager fragmentManager = a.getChildFragmentManager();
        String str = commentId;
        OptionDialogFragment.OptionListener listener = new OptionDialogFragment.OptionListener() {
            @Override
            public void onCompleted() {
                // items and adapter are null-checked separately, so a missing adapter does not
                // stop the list from being emptied.
                if (fragment.items != null) {
                    fragment.items.clear();
                }
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                CommentFragment fragment = CommentActionListener.this.fragment;
                // Clearing the cursor and page before loadComments makes the reload request the
                // first page instead of continuing the old paging after the emptied list.
                fragment.cursor = "";
                fragment.nextPage = 0;
                fragment.loadComments();
            }
        };
        // The listener runs only when the dialog calls onCompleted, so dismissing the dialog
        // leaves the current list in place.
        LifecycleCallbackRegistry.showDialog(fragmentManager,
                str, "",
                listener);
    }

    @Override
    public void onOptionTwo() {
        DynamicReporter.reportDynamicExposure(fragment.dynamicBean,
                8,
                fragment.sourceType, 1);
        CommentFragment.reportComment(fragment);
    }

    @Override
    public void onOptionThree() {
        String key = CommentFragment.ARG_DYNAMIC;
        // The result goes to the attached activity's permission callback, not to this listener,
        // and code 2 is how that callback tells this request apart from others.
        ActivityCompat.requestPermissions(fragment.attachedActivity,
                PermissionHelper.getMediaPermissions(),
                2);
    }

    @Override
    public void cancel() {
        fragment.resetInput();
    }

}
