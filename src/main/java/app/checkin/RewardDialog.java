/*
 * Drives a full-screen reward dialog with three reward slots and, three seconds after it appears,
 * flies a shrinking badge from each reward icon toward a target point. The constructor inflates
 * the layout and finds every view. onShow schedules one delayed message on handler, and
 * handleMessage hides the reward container and starts one AnimatorSet per badge, built from
 * BezierEvaluator and RewardMoveUpdateListener. RewardAnimationEndListener dismisses the dialog
 * when a flight ends. onDismiss forwards to externalDismissListener, cancels the tracked animation
 * and drops the handler.
 */
package app.checkin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.crypto.XorCodec;
import app.dialog9.SafeDialog;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.user.checkin.presenter.info.RewardItem;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class RewardDialog implements DialogInterface.OnShowListener,DialogInterface.OnDismissListener {
    public Context context;
    public Dialog dialog;
    public LMTextView titleView;
    public BitmapGuardImageView closeButton;

    /**
     * Read by the timed flight step; its size, capped at the three badges, sets how many badges
     * fly, and a null or empty list makes that step do nothing.
     */
    public ArrayList<RewardItem> rewards;

    /**
     * Three parallel slot arrays indexed 0 to 2, holding each slot's icon, name and amount view;
     * badge i flies from icon i.
     */
    public TextView[] amountViews = new TextView[3];
    public TextView[] nameViews = new TextView[3];
    public RemoteImageView[] iconViews = new RemoteImageView[3];

    /**
     * Flying badges; a null entry is skipped, and each starts from the window location of the
     * matching iconViews entry.
     */
    public ShapeImageView[] badges = new ShapeImageView[3];

    public ConstraintLayout rewardContainer;

    public ConstraintLayout rootLayout;

    /**
     * Built with the no-argument Handler constructor, so it binds to the constructing thread's
     * Looper, and that thread must have one.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != HANDLER_MSG_TIME_OUT) {
                return;
            }
            if (rewardContainer == null) {
                return;
            }
            if (targetPositions == null || targetPositions.length == 0) {
                return;
            }
            if (badges == null) {
                return;
            }
            ArrayList<RewardItem> list = rewards;
            if (list == null || list.isEmpty()) {
                return;
            }
            // The dialog may have been dismissed during the three-second delay; then no badge is
            // animated.
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            // INVISIBLE keeps the container's size and place in the layout while it is hidden.
            rewardContainer.setVisibility(View.INVISIBLE);
            // XOR-encoded text, decoded but not used
            byte[] stageBytes = {};
            byte[] stageKey = {-95, 84};
            int pos = 0;
            int keyPos = 0;
            while (pos < 8) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                stageBytes[pos] ^= stageKey[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(stageBytes, charset);
            int budgeCount = badges.length;
            int iconCount = list.size();
            // Only as many badges fly as there are both badges and rewards: 3 badges and 2 rewards
            // animate badges 0 and 1.
            int count = Math.min(budgeCount, iconCount);
            for (int i = 0; i < count; i++) {
                ImageView budge = badges[i];
                if (budge == null) {
                    continue;
                }
                budge.setVisibility(View.VISIBLE);
                int[] position = new int[2];
                if (i < iconViews.length && iconViews[i] != null) {
                    // getLocationInWindow fills position with the icon's top-left x and y in
                    // window pixels, used as the flight's start.
                    iconViews[i].getLocationInWindow(position);
                    int[] end = targetPositions;
                    // decoded texts and read values are not used
                    byte[] tagBytes = {};
                    XorCodec codec = CryptoTables.codec;
                    codec.decode(tagBytes, new byte[]{});
                    Objects.toString(budge);
                    codec.decode(new byte[]{}, new byte[]{});
                    int startX = position[0];
                    codec.decode(new byte[]{}, new byte[]{});
                    int startY = position[1];
                    codec.decode(new byte[]{}, new byte[]{});
                    int endX = end[0];
                    codec.decode(new byte[]{}, new byte[]{});
                    int endY = end[1];
                    if (end.length == 0) {
                        dismissDialog();
                    } else {
                        PointF start = new PointF();
                        PointF endPointF = new PointF();
                        PointF control = new PointF();
                        start.x = position[0];
                        start.y = position[1];
                        // The end point is moved 20 dp left and 40 dp up from the target; target
                        // (500, 900) at density 2 gives (460, 820).
                        endPointF.x = end[0] - ScreenUtils.dpToPixelsRounded(20.0F);
                        endPointF.y = end[1] - ScreenUtils.dpToPixelsRounded(40.0F);
                        // The control point sits 300 px right of and 500 px above the start in raw
                        // pixels, not dp, so an icon at (100, 600) gives control (400, 100).
                        control.x = start.x + 300;
                        control.y = start.y - 500;
                        // Both axes shrink from full size to a tenth while the badge moves, since
                        // all three animators play together.
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(budge, View.SCALE_X, 1.0f, 0.1f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(budge, View.SCALE_Y, 1.0f, 0.1f);
                        ValueAnimator moveAnim = ValueAnimator.ofObject(new BezierEvaluator(control), start, endPointF);
                        moveAnim.addUpdateListener(new RewardMoveUpdateListener(RewardDialog.this, budge));
                        // Each pass replaces animatorSet, so the field, and the cancel in
                        // onDismiss, cover only the last badge started.
                        animatorSet = new AnimatorSet();
                        animatorSet.setDuration(animDuration);
                        animatorSet.playTogether(scaleX, scaleY, moveAnim);
                        animatorSet.start();
                        // This listener dismisses the whole dialog when this badge's flight ends
                        // or is cancelled.
                        animatorSet.addListener(new RewardAnimationEndListener(RewardDialog.this, budge));
                    }
                }
            }
        }
    };

    public static final int HANDLER_MSG_TIME_OUT = 18;

    /**
     * Flight target: entry 0 is x and entry 1 is y, so handleMessage needs at least two entries,
     * while onShow only checks that it is non-empty.
     */
    public int[] targetPositions;

    public ShapeImageView bottomBadge;

    /**
     * Optional callback, called first from onDismiss with the same DialogInterface.
     */
    public DialogInterface.OnDismissListener externalDismissListener;

    public AnimatorSet animatorSet;

    public int animDuration = 700;

    static {
        // XOR-encoded text, decoded but not used
        byte[] data = {};
        byte[] key = {18, -109};
        int i = 0;
        int keyPos = 0;
        while (i < 19) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[i] ^= key[keyPos];
            i++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public RewardDialog(Context context) {
        new Handler(Looper.getMainLooper());
        this.context = context;
        dialog = new SafeDialog(this.context, R.style.no);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rf);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            win.setGravity(Gravity.CENTER);
            params.x = 0;
            params.y = 0;
            // A MATCH_PARENT window with zero dim fills the screen without darkening what lies
            // behind it.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setAttributes(params);
            win.setDimAmount(0.0f);
        }
        titleView = (LMTextView) dialog.findViewById(R.id.apa);
        closeButton = (BitmapGuardImageView) dialog.findViewById(R.id.aol);
        iconViews[0] = (RemoteImageView) dialog.findViewById(R.id.aot);
        nameViews[0] = (LMTextView) dialog.findViewById(R.id.ijl);
        amountViews[0] = (LMTextView) dialog.findViewById(R.id.aon);
        iconViews[1] = (RemoteImageView) dialog.findViewById(R.id.aou);
        nameViews[1] = (LMTextView) dialog.findViewById(R.id.ijm);
        amountViews[1] = (LMTextView) dialog.findViewById(R.id.aoo);
        iconViews[2] = (RemoteImageView) dialog.findViewById(R.id.aov);
        nameViews[2] = (LMTextView) dialog.findViewById(R.id.ijn);
        amountViews[2] = (LMTextView) dialog.findViewById(R.id.aop);
        rewardContainer = (ConstraintLayout) dialog.findViewById(R.id.azc);
        rootLayout = (ConstraintLayout) dialog.findViewById(R.id.iin);
        bottomBadge = (ShapeImageView) dialog.findViewById(R.id.iip);
        // Giving the root a click listener makes it consume taps on the root layout.
        rootLayout.setOnClickListener(new ContainerClickListener(this));
        closeButton.setOnClickListener(new CancelClickListener(this));

        // Must follow the slot lookups above, since it calls setVisibility on every icon, name and
        // amount view and would throw on a missing one.
        hideRewardViews();
        badges[0] = (ShapeImageView) dialog.findViewById(R.id.anj);
        badges[1] = (ShapeImageView) dialog.findViewById(R.id.ank);
        badges[2] = (ShapeImageView) dialog.findViewById(R.id.anl);
    }

    /**
     * Used by the flight listener and the close path; the dismiss triggers onDismiss, which does
     * the cleanup.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void hideRewardViews() {
        // XOR-encoded text, decoded but not used
        byte[] data = {};
        byte[] key = {124, -90};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        for (int i = 0; i < iconViews.length; i++) {
            iconViews[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < amountViews.length; i++) {
            amountViews[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < nameViews.length; i++) {
            nameViews[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener runs before animations are cancelled and the handler dropped.
        if (externalDismissListener != null) {
            externalDismissListener.onDismiss(dialog);
        }
        // Cancelling a running set invokes RewardAnimationEndListener's cancel path, which hides
        // the badge and calls dismissDialog again during this dismissal.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // Clearing and nulling the handler drops a pending flight message, and because onShow
        // checks for null, showing this dialog again schedules nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onShow(DialogInterface arg0) {
        // The flight is scheduled 3000 ms after showing, and only when a target exists and the
        // handler has not been released by a dismissal.
        if (targetPositions != null && targetPositions.length > 0 && handler != null) {
            handler.sendEmptyMessageDelayed(HANDLER_MSG_TIME_OUT, 3000);
        }
    }
}
