/*
 * Shows a dialog for one call user with avatar, name, level and action buttons. showDialog builds
 * the dialog, and its view binder finds the views, sets their state from the user, mode, role and
 * hideActions, and routes their clicks to onClick. Allow, report and kick taps go to
 * UserDialogListener. A mute toggle tap sends a SignedRequest, and UserActionCallback applies the
 * result on this object's main-thread handler. Cancel, dismiss and destroy each clear pending
 * handler posts, null the dialog field and call listener.dismiss.
 */
package com.galvatix.video.chat.vcall.host;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.dialog6.TextValidator;
import app.vcall.ui2.SignedRequest;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * 连麦用户弹窗
 * 展示用户头像、昵称和等级，并提供允许切换、举报、踢出、禁言切换和关闭等操作
 */
public class VCallUserDialog implements View.OnClickListener {
    /**
     * Index 1 is used when the user is allowed and index 0 otherwise.
     */
    public static final int[] allowIcons = {R.drawable.egs, R.drawable.egt};
    /**
     * Index 1 is used when the user is not muted and index 0 when muted. UserActionCallback uses
     * the same mapping when it refreshes the icon.
     */
    public static final int[] muteIcons = {R.drawable.egw, R.drawable.egx};
    public Context context;
    public Dialog2 dialog;
    public BitmapGuardImageView levelView;
    public BitmapGuardImageView allowIconView;
    public BitmapGuardImageView muteIconView;
    public View allowView;
    public ShapeImageView avatarView;
    public LMTextView nameView;
    public View bottomLayout;
    public View closeView;
    public View reportView;
    public View kickView;
    public View sendView;
    public int mode;
    public UserDialogListener listener;
    public VCallUser user;
    /**
     * Bound to the main looper so that network results can update views from the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When true, the allow and report buttons are hidden whatever the mode is.
     */
    public boolean hideActions = false;
    public int myRole;

    public interface UserDialogListener {
        void dismiss();

        void onKickUser(VCallUser data);

        void onReport();

        void onSend(String str, boolean isAdmin);

        void onToggleAllow(boolean allow);
    }

    /**
     * This constructor leaves myRole at 0, so the send button stays hidden, because it needs
     * myRole 1.
     */
    public VCallUserDialog(Context context, VCallUser data, boolean hideActions, int mode, UserDialogListener listener) {
        this.context = context;
        this.listener = listener;
        this.user = data;
        this.hideActions = hideActions;
        this.mode = mode;
    }

    public VCallUserDialog(Context context, VCallUser data, boolean hideActions, int mode, int myRole, UserDialogListener listener) {
        this.context = context;
        this.listener = listener;
        this.user = data;
        this.hideActions = hideActions;
        this.myRole = myRole;
        this.mode = mode;
    }

    /**
     * The dialog field is nulled after dismissing, so a second call does nothing.
     */
    public void dismissDialog() {
        Dialog2 dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
            this.dialog = null;
        }
    }

    public void showDialog() {
        // Without a context no dialog is built.
        if (this.context == null) {
            return;
        }
        Dialog2.BaseBuilder<Dialog2.DialogBuilder> newBuilder = new Dialog2.BaseBuilder<>(this.context);
        // 异或解码弹窗标识
        byte[] idBytes = {};
        byte[] idMask = {-91, 25};
        // XORs idBytes in place with the two-byte mask, wrapping k back to 0 so the mask repeats
        // across the array.
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idMask.length) {
                k = 0;
            }
            idBytes[i] ^= idMask[k];
        }
        newBuilder.id = new String(idBytes, StandardCharsets.UTF_8);
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT for width and height.
        newBuilder.setLayout(R.layout.xf, -1, -2);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(newBuilder, 2);
        dialogBuilder.dimAmount = 0.0f;
        // The view fields below stay null until this binder runs. Code that touches them from
        // outside, such as UserActionCallback, has to check for null.
        dialogBuilder.viewBinder = new Dialog2.ViewBinder() {

            @Override
            public void bindView(Dialog2 dialog2, View view) {
                VCallUserDialog owner = VCallUserDialog.this;
                owner.bottomLayout = view.findViewById(R.id.ll_bottom);
                owner.avatarView = (ShapeImageView) view.findViewById(R.id.duj);
                owner.avatarView.setOnClickListener(owner);
                owner.nameView = (LMTextView) view.findViewById(R.id.lmk);
                owner.nameView.setOnClickListener(owner);
                owner.levelView = (BitmapGuardImageView) view.findViewById(R.id.dru);
                owner.allowView = view.findViewById(R.id.ezz);
                owner.allowView.setOnClickListener(owner);
                owner.reportView = view.findViewById(R.id.fhj);
                owner.reportView.setOnClickListener(owner);
                owner.kickView = view.findViewById(R.id.ffr);
                owner.kickView.setOnClickListener(owner);
                owner.sendView = view.findViewById(R.id.feh);
                owner.sendView.setOnClickListener(owner);
                owner.closeView = view.findViewById(R.id.dpn);
                owner.closeView.setOnClickListener(owner);
                owner.muteIconView = (BitmapGuardImageView) view.findViewById(R.id.dsg);
                owner.allowIconView = (BitmapGuardImageView) view.findViewById(R.id.dpm);
                owner.avatarView.loadImage(owner.user.avatarUrl, R.drawable.bzd);
                // 异或解码边框颜色
                byte[] colorBytes = {};
                byte[] colorMask = {-11, 40};
                for (int i = 0, k = 0; i < 9; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    colorBytes[i] ^= colorMask[k];
                }
                owner.avatarView.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                owner.nameView.setAppText(owner.user.name);
                TextValidator.setBadge(owner.levelView, Integer.valueOf(owner.user.level));
                // Selects each icon from the user's current flags, using the index rules noted on
                // allowIcons and muteIcons.
                owner.allowIconView.setImageResource(allowIcons[owner.user.allowed ? 1 : 0]);
                owner.muteIconView.setImageResource(muteIcons[!owner.user.muted ? 1 : 0]);
                // Mode 1 shows only kick. Any other mode shows kick, allow and report. The send
                // button appears only in mode 2 when myRole is 1, and hideActions, applied last,
                // then hides allow and report. For example, mode 2 with myRole 1 and hideActions
                // true shows kick and send.
                if (owner.mode == 1) {
                    owner.kickView.setVisibility(View.VISIBLE);
                    owner.allowView.setVisibility(View.GONE);
                    owner.reportView.setVisibility(View.GONE);
                } else {
                    owner.kickView.setVisibility(View.VISIBLE);
                    owner.allowView.setVisibility(View.VISIBLE);
                    owner.reportView.setVisibility(View.VISIBLE);
                }
                if (owner.mode != 2 || owner.myRole != 1) {
                    owner.sendView.setVisibility(View.GONE);
                } else {
                    owner.sendView.setVisibility(View.VISIBLE);
                }
                if (owner.hideActions) {
                    owner.allowView.setVisibility(View.GONE);
                    owner.reportView.setVisibility(View.GONE);
                }
            }
        };
        // The cancel, dismiss and destroy listeners do the same cleanup, so every way the dialog
        // can close resets the same state.
        dialogBuilder.onCancelListener = new Dialog2.OnCancelListener() {

            @Override
            public void onCancel(Dialog2 dialog2) {
                // Removes any queued UserActionCallback work, so it does not run against a dialog
                // that has closed.
                VCallUserDialog.this.handler.removeCallbacksAndMessages(null);
                VCallUserDialog.this.dialog = null;
                if (VCallUserDialog.this.listener != null) {
                    VCallUserDialog.this.listener.dismiss();
                }
            }
        };
        dialogBuilder.onDismissListener = new Dialog2.OnDismissListener() {

            @Override
            public void onDismiss(Dialog2 dialog2) {
                VCallUserDialog.this.handler.removeCallbacksAndMessages(null);
                VCallUserDialog.this.dialog = null;
                if (VCallUserDialog.this.listener != null) {
                    VCallUserDialog.this.listener.dismiss();
                }
            }
        };
        dialogBuilder.onDestroyListener = new Dialog2.OnDestroyListener() {

            @Override
            public void onDestroy(Dialog2 dialog2) {
                VCallUserDialog.this.handler.removeCallbacksAndMessages(null);
                VCallUserDialog.this.dialog = null;
                if (VCallUserDialog.this.listener != null) {
                    VCallUserDialog.this.listener.dismiss();
                }
            }
        };
        this.dialog = dialogBuilder.build();
        this.dialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ezz) {
            if (this.listener != null) {
                // Asks for the opposite of the current allowed flag. user.allowed itself is not
                // changed here.
                this.listener.onToggleAllow(!this.user.allowed);
            }
            if (this.dialog != null && this.dialog.isShow()) {
                this.dialog.dismiss();
            }
        } else if (id == R.id.fhj) {
            if (this.listener != null) {
                this.listener.onReport();
            }
            if (this.dialog != null && this.dialog.isShow()) {
                this.dialog.dismiss();
            }
        } else if (id == R.id.ffr) {
            if (this.listener != null) {
                this.listener.onKickUser(this.user);
            }
            if (this.dialog != null && this.dialog.isShow()) {
                this.dialog.dismiss();
            }
        } else if (id == R.id.feh) {
            // i is the muted value being requested: 1 when the user is currently unmuted. For
            // example, muted false gives i = 1, and the callback gets allow true.
            int i = !this.user.muted ? 1 : 0;
            // 异或解码操作类型
            byte[] actionBytes = {-124, 25};
            byte[] actionMask = {-23, 96};
            for (int j = 0, k = 0; j < 2; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                actionBytes[j] ^= actionMask[k];
            }
            String action = new String(actionBytes, StandardCharsets.UTF_8);
            // The dialog is dismissed right after sending, so UserActionCallback usually handles
            // the result after this dialog has closed. It works on the fields kept on this object.
            HttpManager.getInstance().execute(new SignedRequest(this.user.userId, action, i, new UserActionCallback(this, this.user, i != 0)));
            if (this.dialog != null && this.dialog.isShow()) {
                this.dialog.dismiss();
            }
        } else if (id == R.id.lmk || id == R.id.duj) {
        } else if (id == R.id.dpn) {
            if (this.dialog != null && this.dialog.isShow()) {
                this.dialog.dismiss();
            }
        }
        // Every click is passed to the analytics helper after it has been handled, including taps
        // that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
