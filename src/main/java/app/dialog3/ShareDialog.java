/*
 * Shows a share sheet for a GameItem and its cover bitmap, and hands the chosen share target to a
 * ShareController created with code 232. onCreate builds the target row from the controller's
 * shareItems, or shows one share button in single-share mode. Each tapped target becomes a
 * MessageSpec passed to presenter.setRequest. onShow slides the row in and shows the cover.
 * onDestroy clears the owner's back-reference and pauses the controller. video and cover must be
 * set before the dialog is shown, because onClick and onShow read them directly.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.config11.ConfigKeys;
import app.main.GameItem;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share.MessageTextProvider;
import app.share3.GiftTable;
import app.share3.ShareController;
import app.util.ServiceLocator;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.DialogListenerAdapter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class ShareDialog extends LMDialogFragmentProxy implements View.OnClickListener, DialogInterface.OnShowListener, MessageTextProvider.ResultCallback {

    public ShapeImageView coverImage;
    public View cancelButton;
    public GameItem video;
    public Bitmap cover;

    public HorizontalScrollView scrollView;
    public View overlay;
    public Callback2 callback;

    /**
     * Owns the share flow. Share results come back through onResult, and activity results are
     * forwarded to it from onActivityResult.
     */
    public ShareController presenter = null;

    public ShareDialog() {
        super();
        presenter = new ShareController(fragment, 232);
        // imageMode is set to 0 and this dialog is registered as the result callback before any
        // request is made, so a successful share can dismiss the dialog through onResult.
        presenter.imageMode = 0;
        presenter.callback = this;
    }

    /**
     * overlay is only assigned in onCreate, so calling this before onCreate throws a
     * NullPointerException.
     */
    public void setOverlayVisible(boolean visible) {
        if (visible) {
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(boolean success, int code) {
        // A failed share leaves the dialog open so the user can pick another target.
        if (success) {
            dismiss();
        }
    }

    /**
     * Holds no methods. onDestroy casts any non-null instance to DialogListenerAdapter, so other
     * implementations would fail that cast.
     */
    public static interface Callback2 {
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);

        // XOR-decode the builder id
        byte[] bs = {-70, 115, -79, 81, -103, 90, -90, 95, -107, 85, -105, 89, -109, 122, -109, 74, -105, 87, -102, 77};
        // XOR with a repeating two-byte key: byte i is XORed with key[i % 2], and j wraps back to
        // 0 whenever it reaches keyLength. For example, bs[2] uses key[0] and bs[3] uses key[1].
        // The result is decoded as UTF-8.
        byte[] key = {-10, 62};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(bs, charset);
        builder.setLayoutRes(R.layout.cmp);
        // A dim amount of zero leaves the content behind the dialog undimmed. Touches outside the
        // dialog do not cancel it.
        builder.dimAmount = 0f;
        builder.setCanceledOnTouchOutside(false);
        builder.onKeyListener = new androidx.media3.common.c0_2(this, 7);

        return builder.build();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The single-share button only has this listener in single-share mode (see onCreate). It
        // never reaches the tag-based path below.
        if (view.getId() == R.id.esk) {
            if (this.video != null) {
                if (TextUtils.isEmpty(ConfigKeys.getStoredValue(6))) {
                    ServiceLocator.getInstanceLazyIfNeeded();
                    byte[] bs = {115};
                    byte[] key = {73, -50};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        bs[i] ^= key[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                }

                ActivityHelper session = SessionManager.getInstance().session;
                Activity activity = (Activity) this.context;
                // Throws a NullPointerException when SessionManager has no session.
                Objects.requireNonNull(session);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Every target view built in onCreate carries its GiftItem id as an Integer tag. A view
        // registered here without an Integer tag would make this cast fail.
        int shareType = ((Integer) view.getTag()).intValue();
        MessageTextProvider.MessageSpec spec = new MessageTextProvider.MessageSpec();
        spec.info = this.video;
        spec.cover = this.cover;
        spec.code = 232;
        // The default text is produced after info and cover are assigned on the spec.
        spec.message = spec.defaultText();
        spec.shareType = shareType;
        spec.scene = 9;
        TextUtils.equals(this.video.gameKey, UserManager.instance.getToken());
        String str = ShareController.logTag;

        if (shareType == 100) {
            // For type 100 the overlay is shown while the share runs. onShow and onDestroy hide it
            // again.
            this.setOverlayVisible(true);
        }

        if (shareType == 114) {
            // For type 114 the item's status is changed and the item is reloaded before the spec
            // is handed to the controller. Because spec.info is this.video, the change also
            // persists on the dialog's item.
            spec.info.jsonHolder.access_status(7, 2);
            spec.info.reload();
        }

        this.presenter.setRequest(spec);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A recycled bitmap can no longer be drawn, so it is skipped. coverImage can be null only
        // if onCreate has not yet run.
        if (this.cover != null && !cover.isRecycled()) {
            if (this.coverImage != null) {
                this.coverImage.setImageBitmap(this.cover);
            }
        }

        // Slides the share row horizontally, starting from an absolute X offset equal to the aaf
        // dimension in pixels and ending at 0. There is no vertical movement.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.aaf), TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);

        animation.setDuration(450);
        this.scrollView.startAnimation(animation);
        // The row was made INVISIBLE in onCreate, so it only becomes visible after the animation
        // has started.
        this.scrollView.setVisibility(View.VISIBLE);
        this.setOverlayVisible(false);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Results of activities launched by share targets are routed back to the controller.
        this.presenter.handleActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        android.widget.LinearLayout itemLayout = null;
        int index = 0;
        ArrayList<GiftTable.GiftItem> gifts = this.presenter.pendingItems;

        // Single-share mode shows one button. Otherwise one image view is built per controller
        // share item.
        if (CommonsSDK.isSingleShareMode()) {
            View shareButton = this.findViewById2(R.id.esk);
            shareButton.setOnClickListener(this);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            itemLayout = (android.widget.LinearLayout) this.findViewById2(R.id.izo);
            // Clears any previously added views so that running onCreate again does not duplicate
            // the targets.
            itemLayout.removeAllViews();

            while (index < gifts.size()) {
                GiftTable.GiftItem item = gifts.get(index);
                BitmapGuardImageView itemView = new BitmapGuardImageView(this.context);
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.adm), ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.acu));
                // 81 is Gravity.BOTTOM (80) combined with Gravity.CENTER_HORIZONTAL (1), so each
                // icon sits at the bottom centre of its slot.
                params.gravity = 81;
                params.bottomMargin = ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.aea);
                itemView.setImageResource(item.iconResId);
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The tag stores the item id, which onClick reads back as the share type.
                itemView.setTag(Integer.valueOf(item.id));
                itemView.setOnClickListener(this);
                itemLayout.addView(itemView, params);
                ++index;
            }
        }

        LinearLayout contentLayout = (LinearLayout) this.findViewById2(R.id.hrn);
        this.scrollView = (HorizontalScrollView) this.findViewById2(R.id.scroll_view);
        this.scrollView.setVisibility(View.INVISIBLE);
        this.coverImage = (ShapeImageView) this.findViewById2(R.id.izn);
        this.cancelButton = this.findViewById2(R.id.atv);
        this.overlay = this.findViewById2(R.id.gfv);
        this.overlay.setOnClickListener(new ShareOverlayClickListener(this));
        this.cancelButton.setOnClickListener(new ShareCancelClickListener(this));
        // Registering this dialog is what makes onShow run when the dialog appears.
        this.showListener = this;
    }

    @Override
    public void onDestroy() {
        if (this.callback != null) {
            // Clears the owner's reference to this dialog so that a destroyed dialog is not
            // reused.
            DialogListenerAdapter adapter = (DialogListenerAdapter) this.callback;
            adapter.holder.activity.dialogProxy = null;
        }

        this.setOverlayVisible(false);
        // The overlay is hidden first, then the controller's share work is paused.
        presenter.pauseShare();
    }
}
