/*
 * Plays a recorded video in a dialog and offers the same share targets as ShareDialog, handled
 * through a ShareController created with code 209. bindVideo must run first, because it stores a
 * copy of the item with the video path written into it, and onShow and onClick read that copy.
 * onCreate builds the share row and adds a looping player view. onShow loads the URL and animates
 * the row in. A favorite toggle is read from Preferences on create and written back on destroy,
 * keyed by the current user token. onDestroy releases the player, notifies dismissCallback and
 * pauses the controller.
 */
package app.dialog3;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.media3.common.PlaybackException;

import app.chat.join.ScreenRecorder;
import app.config11.ConfigKeys;
import app.main.GameItem;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share.MessageTextProvider;
import app.share3.GiftTable;
import app.share3.ShareController;
import app.support2.Preferences;
import app.util.ServiceLocator;
import app.widget.BitmapGuardImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class VideoPlayerDialog extends LMDialogFragmentProxy implements View.OnClickListener, DialogInterface.OnShowListener, MessageTextProvider.ResultCallback {

    public VideoPlayerView player;
    public View backButton;
    public BitmapGuardImageView favoriteButton;
    public LinearLayout playerContainer;
    public GameItem video;
    public String videoUrl;

    public HorizontalScrollView scrollView;
    public View overlay;
    public DismissCallback dismissCallback;
    /**
     * No callback is set on this controller, and onResult is empty, so a successful share never
     * dismisses this dialog.
     */
    public ShareController presenter = null;

    public VideoPlayerDialog() {
        super();
        presenter = new ShareController(fragment, 209);
    }

    /**
     * Works on a clone of the item rather than the item passed in. The video path is written into
     * jsonHolder and the item is reloaded before videoId is set. videoUrl is later checked by
     * onShow.
     */
    public void bindVideo(GameItem item, VidInfo vidInfo) {
        this.video = item.clone();
        this.videoUrl = vidInfo.videoPath;
        this.video.jsonHolder.access_videocapture(this.videoUrl, 2);
        this.video.reload();
        this.video.videoId = vidInfo.videoId;
    }

    /**
     * overlay exists only after onCreate, so calling this earlier throws a NullPointerException.
     */
    public void setOverlayVisible(boolean visible) {
        if (visible) {
            this.overlay.setVisibility(View.VISIBLE);
        } else {
            this.overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onDestroy with this dialog as the DialogInterface.
     */
    public static interface DismissCallback {
        void onDismiss(DialogInterface dialog);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);

        // XOR-decode the builder id
        byte[] bs = {-91, 69, -108, 79, -123, 68, -98, 78, -112, 115, -97, 65, -123, 73, -103, 71};
        // Same repeating-key XOR as ShareDialog: byte i is XORed with key[i % 2]. The result is
        // decoded as UTF-8 to form the builder id.
        byte[] key = {-9, 32};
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
        builder.setLayoutRes(R.layout.cmo);
        // The background is not dimmed, and touches outside the dialog do not cancel it.
        builder.dimAmount = 0f;
        builder.setCanceledOnTouchOutside(false);
        builder.onKeyListener = new androidx.core.view.inputmethod.a_2(this, 7);

        return builder.build();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only wired in single-share mode. This branch returns before the tag-based share path.
        if (view.getId() == R.id.esk) {
            if (this.video != null) {
                if (this.video != null && TextUtils.isEmpty(ConfigKeys.getStoredValue(6))) {
                    ServiceLocator.getInstanceLazyIfNeeded();
                    byte[] bs = {75};
                    byte[] key = {113, 116};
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
                // Throws a NullPointerException when there is no active session.
                Objects.requireNonNull(session);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Share views carry their GiftItem id as an Integer tag, which is set in onCreate.
        int shareType = ((Integer) view.getTag()).intValue();
        MessageTextProvider.MessageSpec spec = new MessageTextProvider.MessageSpec();
        spec.info = this.video;
        // Matches the code passed to the controller in the constructor.
        spec.code = 209;
        spec.message = spec.defaultText();
        spec.shareType = shareType;
        spec.scene = 9;
        TextUtils.equals(this.video.gameKey, UserManager.instance.getToken());
        this.favoriteButton.isSelected();
        String str = ShareController.logTag;

        if (shareType == 100) {
            // The overlay is shown for type 100 and hidden again by onShow or onDestroy.
            this.setOverlayVisible(true);
        }

        // Type 106 asks for confirmation first. The request is sent only from the positive button,
        // and the method returns so the common setRequest below never runs for this type.
        if (shareType == 106) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this.context);
            builder.params.message = ResourceProvider.getInstance().getString(R.string.jdi);
            builder.setPositiveButton(R.string.gte, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // spec is captured by the anonymous listener, so the request uses the spec
                    // exactly as built when the button was tapped.
                    VideoPlayerDialog.this.presenter.setRequest(spec);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                }
            });
            CustomAlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // The share link is copied to the clipboard immediately, whether or not the user later
            // confirms the dialog.
            String shareLink = spec.info.shareLink;
            // XOR-decode the system service name
            byte[] bs = {-52, -79, -58, -83, -51, -78, -50, -81, -53};
            // The service name is decoded with the same two-byte repeating XOR, with the key index
            // wrapping after index 1.
            byte[] key = {-81, -35};
            int i = 0;
            int j = 0;
            while (i < 9) {
                if (j >= 2) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ((ClipboardManager) this.context.getSystemService(new String(bs, charset))).setPrimaryClip(ClipData.newPlainText("", shareLink));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (shareType == 114) {
            // Changes the item's status and reloads it before the request is made. spec.info is
            // this.video, so the dialog's copy keeps the change.
            spec.info.jsonHolder.access_status(7, 2);
            spec.info.reload();
        }

        this.presenter.setRequest(spec);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // If the URL is not a valid file, nothing is loaded, the share row stays INVISIBLE and the
        // overlay is left as it is.
        if (ScreenRecorder.isValidFile(this.videoUrl)) {
            this.player.setOnPlayStateListener(new VideoPlayerView.PlayStateListener() {
                @Override
                public void onPlayStarted() {
                }

                @Override
                public void onPlayError(PlaybackException error) {
                }

                @Override
                public void onPlayEnded() {
                    // Restarts playback when it ends. setVideoLoop(true) in onCreate also asks the
                    // player to loop.
                    VideoPlayerDialog.this.player.startPlayback();
                }
            });
            this.player.loadUrl(this.videoUrl);
            // Same slide-in as ShareDialog: it starts at an absolute X offset equal to the aaf
            // dimension in pixels and moves to 0 over 450 ms.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.aaf), TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);

            animation.setDuration(450);
            this.scrollView.startAnimation(animation);
            this.scrollView.setVisibility(View.VISIBLE);
            this.setOverlayVisible(false);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Activity results from share targets go back to the controller.
        this.presenter.handleActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        int index = 0;
        ArrayList<GiftTable.GiftItem> gifts = this.presenter.pendingItems;

        if (CommonsSDK.isSingleShareMode()) {
            View shareButton = this.findViewById2(R.id.esk);
            shareButton.setOnClickListener(this);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            LinearLayout itemLayout = (LinearLayout) this.findViewById2(R.id.izo);
            // Removing old children prevents duplicate targets if onCreate runs again.
            itemLayout.removeAllViews();

            while (index < gifts.size()) {
                GiftTable.GiftItem item = gifts.get(index);
                BitmapGuardImageView itemView = new BitmapGuardImageView(this.context);
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.adm), ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.acu));
                // Gravity 81 is BOTTOM (80) combined with CENTER_HORIZONTAL (1).
                params.gravity = 81;
                params.bottomMargin = ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.aea);
                itemView.setImageResource(item.iconResId);
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                itemView.setTag(Integer.valueOf(item.id));
                itemView.setOnClickListener(this);
                itemLayout.addView(itemView, params);
                ++index;
            }
        }

        this.playerContainer = (LinearLayout) this.findViewById2(R.id.hrn);
        this.scrollView = (HorizontalScrollView) this.findViewById2(R.id.scroll_view);
        // Hidden until onShow animates it in.
        this.scrollView.setVisibility(View.INVISIBLE);
        this.player = new VideoPlayerView(this.context);
        // -1 is MATCH_PARENT in both directions, so the player fills playerContainer.
        LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(-1, -1);
        this.player.setLayoutParams(playerParams);
        this.player.setVideoLoop(true);
        this.playerContainer.addView(this.player);
        this.backButton = this.findViewById2(R.id.atv);
        this.overlay = this.findViewById2(R.id.gfv);
        this.overlay.setOnClickListener(new TrackOnlyClickListener(this));
        this.favoriteButton = (BitmapGuardImageView) this.findViewById2(R.id.iqt);
        Preferences prefs = Preferences.getInstance(this.context);
        // The initial favorite state comes from Preferences for the current user token. onDestroy
        // writes the button state back under the same token.
        boolean favorite = prefs.isFavorite(UserManager.instance.getToken());
        this.favoriteButton.setSelected(favorite);
        this.favoriteButton.setOnClickListener(new ToggleSelectedClickListener(this));
        this.backButton.setOnClickListener(new DialogDismissClickListener(this));
        // Without this assignment onShow never runs, and the video never loads.
        this.showListener = this;
    }

    @Override
    public void onDestroy() {
        if (this.player != null) {
            // The player is released before its view is removed from the container further down.
            this.player.releasePlayer();
        }

        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss(this);
        }

        Preferences prefs = Preferences.getInstance(this.context);
        String token = UserManager.instance.getToken();
        boolean selected = this.favoriteButton.isSelected();
        // Saves the favorite button's selected state under KEY_FAVORITE for the current token, so
        // the next onCreate restores it.
        prefs.saveFlag(Preferences.KEY_FAVORITE + token, selected);
        // Removing the player view leaves the container empty, so a new player can be added on a
        // later onCreate.
        this.playerContainer.removeView(this.player);
        this.setOverlayVisible(false);
        presenter.pauseShare();
    }

    @Override
    public void onResult(boolean success, int code) {
    }
}
