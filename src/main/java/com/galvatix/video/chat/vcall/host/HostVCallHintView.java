/*
 * Builds and shows the host's call-request hint dialog, fills it with a user's avatar, level, name
 * and a status message chosen by hint type, and passes button taps to the manager as actions.
 * showDialog creates the dialog and attaches binder, show, destroy, dismiss and cancel listeners,
 * each holding this view. The show listener calls bindUser again with currentUser and hintType
 * once the dialog is up. bindUser always stores the user and type first, so a call made before the
 * layout views exist still takes effect when the dialog shows.
 */
package com.galvatix.video.chat.vcall.host;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog15.DebugFlags;
import app.dialog6.TextValidator;
import app.widget.TextHelper;
import app.vcall.ui2.HintCancelListener;
import app.vcall.ui2.HintConfirmListener;
import app.vcall.ui2.HintDismissListener;
import app.vcall.ui2.HintViewBinder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HostVCallHintView implements View.OnClickListener {
    public Dialog2 dialog = null;
    public ShapeImageView avatarView = null;
    public BitmapGuardImageView levelView = null;
    public LinearLayout resultLayout = null;
    public LinearLayout applyLayout = null;
    public LMTextView statusText = null;
    public LMTextView placeholderText = null;
    public LMTextView nameText = null;
    public Context context = null;
    /**
     * Last user passed to bindUser; the show listener binds it again once the dialog is on screen.
     */
    public VCallUser currentUser = null;
    public HostVCallHintManage.HostVCallHintType hintType = null;
    public HostVCallHintManage hintManager = null;

    public LMTextView applyButton;
    public LMTextView hangupButton;
    public LMTextView otherHangupText;

    /**
     * The host's own call request is running: an applicant can't be taken on meanwhile.
     */
    public boolean requesting;

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
        if (applyButton != null) {
            applyButton.setEnabled(!requesting);
        }
    }

    public HostVCallHintView(Context context, HostVCallHintManage hintmanage) {
        this.context = context;
        this.hintManager = hintmanage;
    }

    /**
     * Opening while a dialog is already shown does nothing, so repeated calls never stack dialogs.
     * Closing dismisses the dialog and clears the reference, so the next open builds a fresh one.
     */
    public void showDialog(boolean isShow) {
        if (isShow && (this.dialog != null) && this.dialog.isShow())
            return;
        if (isShow) {
            Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(this.context);
            // XOR-decode the obfuscated dialog id
            byte[] bs = {17, 38, 60, 33, 16, 46, 52, 29, 56, 34, 52, 33, 57};
            byte[] bs1 = {93, 79};
            int i1 = 0;
            int i2 = 0;
            // Each byte of bs is XORed with the next byte of bs1, and the key index wraps back to
            // 0 after two bytes; the resulting bytes become the builder id.
            while (i1 < 13) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            builder.id = new String(bs, charset);
            builder.setLayout(R.layout.aby, -1, -2);
            Dialog2.DialogBuilder builder1 = new Dialog2.DialogBuilder(builder, 2);
            // A dim amount of zero leaves the screen behind the dialog undimmed.
            builder1.dimAmount = 0.0f;
            builder1.viewBinder = new HintViewBinder(this);
            builder1.showListener = new HostVCallHintConfirmListener(this);
            builder1.destroyListener = new HintConfirmListener(this);
            builder1.dismissListener = new HintCancelListener(this);
            builder1.cancelListener = new HintDismissListener(this);
            this.dialog = builder1.build();
            this.dialog.show();
        } else {
            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
        }
    }

    /**
     * A null user is ignored and the previous user stays bound. A null placeholderText means the
     * layout is not bound yet, so only the fields are stored and the show listener binds them
     * later. user.level must be a decimal integer string or parseInt throws; the same holds for
     * verifiedType when it is non-null.
     */
    public void bindUser(VCallUser user, HostVCallHintManage.HostVCallHintType type) {
        if (user == null)
            return;
        this.currentUser = user;
        this.hintType = type;
        if (this.placeholderText == null)
            return;
        placeholderText.setAppText("");
        TextValidator.bindLevel(levelView, Integer.parseInt(user.level));
        TextHelper.appendAndSet(new StringBuilder(), user.nickname, "", nameText);

        // When DebugFlags.isEmpty reports no avatar URL, the default drawable is set directly
        // instead of starting a load.
        if (!DebugFlags.isEmpty(user.avatar)) {
            avatarView.displayImage(user.avatar, R.drawable.bzd);
        } else {
            avatarView.setImageResource(R.drawable.bzd);
        }

        String verified = user.verifiedType;

        if (verified != null) {
            this.avatarView.setVirefiedType(Integer.parseInt(verified));
        }

        // SQ_HOST_APPLY shows the apply buttons. The refusal and timeout types show the result
        // layout instead. Any other type keeps the status text and layout visibility from the
        // previous bind.
        switch (type) {
            case SQ_HOST_APPLY:
                statusText.setAppText(R.string.kmr);
                this.resultLayout.setVisibility(View.GONE);
                this.applyLayout.setVisibility(View.VISIBLE);
                break;
            case SQ_HOST_APPLY_AUDIENCE_DISACCEPT:
                statusText.setAppText(R.string.kms);
                this.applyLayout.setVisibility(View.GONE);
                this.resultLayout.setVisibility(View.VISIBLE);
                break;
            case SQ_HOST_APPLY_TIMEOUT:
                statusText.setAppText(R.string.kmt);
                this.applyLayout.setVisibility(View.GONE);
                this.resultLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a manager the click is only reported to the tracking helper.
        if (hintManager == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Each of the three known views maps to one manager action; any other view is only
        // tracked.
        if(v == otherHangupText) {
            hintManager.handleAction(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_OTHER_HANGP);
        } else if(v == applyButton) {
            hintManager.handleAction(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY);
        } else if(v == hangupButton) {
            hintManager.handleAction(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_HANGP);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
