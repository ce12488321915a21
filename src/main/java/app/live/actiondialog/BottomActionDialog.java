/*
 * Bottom sheet that shows a user's avatar, title and badge with follow, profile and close
 * controls, and passes taps to an ActionListener together with the user's id. The constructor only
 * stores data. show() builds the dialog lazily and only while no dialog exists, because the dialog
 * field stays set until its dismiss or cancel callback clears it. canFollow() decides follow
 * eligibility from mode and role, and refreshFollowState() repaints the follow control from that
 * result and the user's following flag.
 */
package app.live.actiondialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.chat.audio.GroupVcallUser;
import app.dialog6.TextValidator;
import app.service.provider.ProviderFacade;
import app.res.ResourceProvider;
import app.util.BackgroundHelper;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class BottomActionDialog implements View.OnClickListener {
    public Context context;
    /**
     * User whose fields fill the views; its id and type are also copied into targetId and role at
     * construction.
     */
    public GroupVcallUser roomInfo;

    public interface ActionListener {
        void onTitleClick(String targetId);

        void onProfileClick(String targetId);

        void onFollowClick(String targetId, boolean isFollow);
    }

    /**
     * Receives profile, follow and title taps, always with targetId.
     */
    public ActionListener listener;

    /**
     * Non-null from show() until dismiss or cancel; show() checks it so that it never builds a
     * second dialog.
     */
    public CustomAlertDialog dialog;

    public View bottomLayout;
    public ShapeImageView confirmButton;
    public LMTextView titleText;
    public BitmapGuardImageView avatar;
    public BitmapGuardImageView badgeIcon;
    public LMTextView badgeText;
    public View profileButton;
    public View followButton;
    public View closeButton;

    public BitmapGuardImageView followIcon;


    /**
     * Chooses which pair of roles canFollow() accepts: mode 1 uses one pair, any other value uses
     * the other.
     */
    public int mode;
    public int role;

    /**
     * Starts empty but is replaced by the user's id in the constructor.
     */
    public String targetId = "";
    public boolean isOwner = false;

    /**
     * Index 0 when the user is already followed, 1 when not.
     */
    public static final int[] followIcons = new int[]{R.drawable.egw, R.drawable.egx};
    /**
     * Index 0 when following is allowed and 1 when it is not; followAlphas uses the same index, so
     * a user who cannot be followed gets a 0.4 alpha icon.
     */
    public static final int[] followBackgrounds = new int[]{R.drawable.agu, R.drawable.agw};
    public static final float[] followAlphas = new float[]{1f, 0.4f};

    /**
     * Main-thread handler whose pending work is removed when the dialog is dismissed or cancelled.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set before show() to hide the profile button even when isOwner is false.
     */
    public boolean forceHideProfile = false;

    /**
     * Reads userModel's fields straight away, so userModel must be non-null; no views exist until
     * show() runs.
     */
    public BottomActionDialog(Context context, GroupVcallUser userModel, int mode, boolean isOwner, ActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.roomInfo = userModel;
        this.mode = mode;
        this.targetId = userModel.userId;
        this.role = userModel.type;
        this.isOwner = isOwner;
    }

    /**
     * Mode 1 allows roles 0 and 2, and every other mode allows roles 0 and 1; for example, role 2
     * can follow in mode 1 but not in mode 0.
     */
    public final boolean canFollow() {
        if (mode == 1) {
            return role == 0 || role == 2;
        }

        return role == 0 || role == 1;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Returns without doing anything if a dialog already exists, the context is null, or an
     * Activity context has been destroyed.
     */
    public void show() {
        if (dialog != null) {
            return;
        }

        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        // 设置弹框
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context, R.style.ala);
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.tn, null);
        builder.setViewWithSpacing(layout, true);
        builder.setViewWithPadding(layout, 0, 0, 0, 0);
        dialog = builder.create();
        dialog.controller.gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(true);
        // Both the dismiss and cancel handlers clear pending handler work and null the dialog
        // field, so a later show() can build a fresh dialog.
        dialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mainHandler.removeCallbacksAndMessages(null);

                dialog = null;
            }
        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mainHandler.removeCallbacksAndMessages(null);

                dialog = null;
            }
        });

        dialog.show();
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Makes the window as wide as the display so the sheet spans the full screen width at the
        // bottom.
        lp.width = ResourceProvider.getInstance().getDisplayMetrics2().widthPixels;
        w.setGravity(Gravity.BOTTOM);
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.aig);

        // 设置界面信息
        bottomLayout = dialog.findViewById(R.id.ll_bottom);

        // 设置监听
        confirmButton = dialog.findViewById(R.id.duj);
        confirmButton.setOnClickListener(this);

        titleText = dialog.findViewById(R.id.lmk);
        titleText.setOnClickListener(this);

        avatar = dialog.findViewById(R.id.dru);

        badgeIcon  = dialog.findViewById(R.id.dox);
        badgeText = dialog.findViewById(R.id.lhy);

        profileButton = dialog.findViewById(R.id.ffr);
        profileButton.setOnClickListener(this);

        // Owners never see the profile button, and forceHideProfile hides it for everyone else as
        // well.
        if (isOwner || forceHideProfile) {
            profileButton.setVisibility(View.GONE);
        }

        followButton = dialog.findViewById(R.id.feh);
        followButton.setOnClickListener(this);

        closeButton = dialog.findViewById(R.id.dpn);
        closeButton.setOnClickListener(this);

        followIcon = dialog.findViewById(R.id.dsg);

        // Must run after followIcon and followButton are looked up, because it writes to both.
        refreshFollowState();

        // 加载图片
        confirmButton.loadImage(roomInfo.avatarUrl, R.drawable.bzd);
        byte[] colorBytes = {};
        byte[] colorKey = {33, -30};
        for (int i = 0, j = 0; i < 9; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            colorBytes[i] ^= colorKey[j];
        }
        confirmButton.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));


        titleText.setAppText(roomInfo.title);

        // The icon id text is parsed into an int resource for the avatar image.
        int typeRes = BackgroundHelper.SafeParser.parseInt(roomInfo.iconIdText);
        TextValidator.setImageRes(avatar, typeRes);

        // The badge icon and label are filled and shown only while the flag is on; otherwise both
        // are hidden.
        if (ProviderFacade.isEnabledFlag()) {
            int backgroundRes = TextValidator.getBackgroundRes(roomInfo.badgeType);
            badgeIcon.setBackgroundResource(backgroundRes);

            int imgResId = TextValidator.getImageRes(roomInfo.badgeType);
            badgeIcon.setImageResource(imgResId);

            String labelText = TextValidator.getLabelText(roomInfo.badgeType);
            badgeText.setAppText(labelText);

            badgeIcon.setVisibility(View.VISIBLE);
            badgeText.setVisibility(View.VISIBLE);
        } else {
            badgeIcon.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the icon from the following flag and the alpha and background from canFollow(), so it
     * must be called again after either of them changes.
     */
    public final void refreshFollowState() {
        followIcon.setImageResource(followIcons[!this.roomInfo.isFollowing ? 1 : 0]);
        followIcon.setAlpha(followAlphas[!canFollow() ? 1 : 0]);
        followButton.setBackgroundResource(followBackgrounds[!canFollow() ? 1 : 0]);
    }

    /**
     * Shared by profile taps and by title and confirm taps, so a tap on one also counts toward
     * rapid-click throttling of the others.
     */
    public long lastClickTime;

    /**
     * Every path reports the click to the analytics helper exactly once, either just before an
     * early return or at the end of the method.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.ffr) {
            if (CommonsSDK.isRapidClick(lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = System.currentTimeMillis();

            listener.onProfileClick(targetId);
        }
        else if (viewId == R.id.feh) {
            // For a user who cannot be followed, the click is only tracked.
            if (!canFollow()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Disabled before calling the listener so that a second tap cannot send a second
            // request; the listener gets the opposite of the current following flag.
            followButton.setEnabled(false);
            listener.onFollowClick(targetId, !this.roomInfo.isFollowing);
        }
        else if (viewId == R.id.lmk || viewId == R.id.duj) {
            if (CommonsSDK.isRapidClick(lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = System.currentTimeMillis();

            listener.onTitleClick(targetId);
        }
        else if (viewId == R.id.dpn) {
            this.dialog.dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
