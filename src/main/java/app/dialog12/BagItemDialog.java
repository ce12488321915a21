/*
 * Shows a centered dialog for one bag item (a LiveTaskItem). bindItem stores the item, the shared
 * loading flag and the action listener, and works out which action state the button should show.
 * refreshViews then fills the icon, name, subtitle, countdown or permanent label, optional looping
 * video and action button from that state. bindItem has to run before the first show, because
 * onCreate picks the layout from the item type and onShow calls refreshViews. updateItem and
 * refreshItemDelayed let the owner push changes while the dialog is open, and a click on the
 * action button hands the state, item and dialog to the listener.
 */
package app.dialog12;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.dialog3.VideoPlayerView;
import app.dialog9.SafeDialog;
import app.live.model.ExtraInfo;
import app.live.model.LiveTaskItem;
import app.text3.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class BagItemDialog extends SafeDialog
        implements View.OnClickListener, DialogInterface.OnShowListener {

    // XOR-decodes stored bytes; the result is not kept
    static {
        byte[] bs = {};
        byte[] key = {-121, -26};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * Values that bindItem stores in actionState; refreshViews turns each one into a button label
     * and enabled flag, and onClick passes it to the listener as the button's tag.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_USE = 1;
    private static final int STATE_CREATE_ORDER = 2;
    private static final int STATE_GIVE = 3;
    private static final int STATE_NO_DELETE = 4;
    private static final int STATE_NO_CLEAR = 5;
    private static final int STATE_USED = 6;
    private static final int STATE_CAN_USE = 7;
    private static final int STATE_OPEN = 8;

    public LiveTaskItem item;
    /**
     * Shared with the owner; bindItem reads it once, and while it is true the state stays
     * STATE_USE.
     */
    public AtomicBoolean loadingFlag;
    public BagItemActionListener actionListener;
    /**
     * Created in onCreate; until then refreshItemDelayed posts nothing.
     */
    public Handler handler;
    public int actionState;

    public RemoteImageView bagIcon;
    public RetryImageView dressIcon;
    public LMTextView nameText;
    public LMTextView subtitleText;
    public LMTextView priceText;
    public LMTextView actionButton;
    public LMTextView closeButton;
    public BitmapGuardImageView cancelButton;

    public View staticView;
    public View videoView;
    /**
     * Released in dismiss and restarted by PlayStateListener whenever playback ends.
     */
    public VideoPlayerView player;

    public BagItemDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void dismiss() {
        // The player is released after the window goes away; it is null until onCreate has looked
        // it up, hence the check.
        super.dismiss();
        if (player != null) {
            player.releasePlayer();
        }
    }

    /**
     * Does nothing if either item is null. The current actionListener is kept in both branches,
     * and the views are refreshed right away.
     */
    public void updateItem(LiveTaskItem newItem, AtomicBoolean loadingFlag) {
        if (newItem != null && item != null) {
            if (TextUtils.equals(newItem.getKey(), item.getKey())) {
                bindItem(newItem, loadingFlag, actionListener);
                refreshViews();
            } else if (item.type == newItem.type) {
                // Different key but same type: the currently bound item is kept and only the
                // action state is recomputed with the new loading flag.
                bindItem(item, loadingFlag, actionListener);
                refreshViews();
            }
        }
    }

    /**
     * Runs refreshPrice on the handler's next loop turn, and only when the given item has the
     * bound item's key.
     */
    public void refreshItemDelayed(final LiveTaskItem taskItem) {
        if (handler != null && TextUtils.equals(taskItem.getKey(), item.getKey())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshPrice(taskItem);
                }
            });
        }
    }

    public final void refreshViews() {
        if (actionButton != null && item != null) {
            // The video section is touched only when the layout supplies all three views.
            // Gift-type items show the video and hide the static area; all other items show the
            // reverse.
            if (staticView != null && videoView != null && player != null) {
                Object rawDesc = item.extra;
                String desc = "";
                if (rawDesc instanceof JSONObject) {
                    JSONObject descJson = (JSONObject) rawDesc;
                    // XOR-decode the stored bytes with a repeating key
                    byte[] bs = {};
                    byte[] key = {79, 82};
                    for (int i = 0, j = 0; i < 9; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        bs[i] ^= key[j];
                    }
                    desc = descJson.optString(new String(bs, StandardCharsets.UTF_8));
                }
                staticView.setVisibility(item.isGiftType() ? View.GONE : View.VISIBLE);
                videoView.setVisibility(item.isGiftType() ? View.VISIBLE : View.GONE);
                if (item.isGiftType()) {
                    // The listener restarts playback when it ends, so the video loops; a URL is
                    // loaded only when the extra JSON gave a non-empty value.
                    player.setOnPlayStateListener(new PlayStateListener(this));
                    if (!TextUtils.isEmpty(desc)) {
                        player.loadUrl(desc);
                    }
                }
            }
            // Type 34 shows its picture in dressIcon from the ExtraInfo desc URL, with the first
            // two corner radii set to 16dp and the last two to zero. Every other type uses bagIcon
            // with item.url.
            if (item.type == 34) {
                Object extraObj = item.extra;
                if (extraObj instanceof ExtraInfo) {
                    ExtraInfo dressInfo = (ExtraInfo) extraObj;
                    if (dressInfo != null && !TextUtils.isEmpty(dressInfo.desc)) {
                        dressIcon.loadUrlWithFallback(dressInfo.desc, 0);
                    }
                }
                dressIcon.setCornerRadii(
                        ScreenUtils.dpToPixelsRounded(16.0f),
                        ScreenUtils.dpToPixelsRounded(16.0f),
                        0.0f, 0.0f);
                bagIcon.setVisibility(View.GONE);
                dressIcon.setVisibility(View.VISIBLE);
            } else {
                dressIcon.setVisibility(View.GONE);
                bagIcon.loadImage(item.url, 0);
            }

            if (item.isEnded() && item.maxCount >= 0) {
                nameText.setAppText(item.desc);
            } else {
                nameText.setAppText(item.desc);
            }

            // Among notify types only 26 changes anything: a fixed name replaces the one set
            // above, and the close button is shown. Types 39 and 40 drop the icon's top margin,
            // and the cast needs the icon's parent to supply MarginLayoutParams.
            if (LiveTaskItem.isNotifyType(item.type)) {
                if (item.type == 26) {
                    nameText.setAppText(R.string.bag_item_special_name);
                    closeButton.setVisibility(View.VISIBLE);
                }
            } else if (item.type == 39 ||
                    item.type == 40) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                        bagIcon.getLayoutParams();
                lp.topMargin = 0;
                bagIcon.setLayoutParams(lp);
            }

            subtitleText.setAppText(item.subtitle);
            refreshPrice(item);
            actionButton.setVisibility(View.VISIBLE);

            // STATE_NONE and unknown values leave the button's text and enabled flag as they were,
            // while the button stays visible. The in-use, no-delete and no-clear states show their
            // label on a disabled button.
            switch (actionState) {
                case STATE_USE:
                    actionButton.setAppText(R.string.bag_action_in_use);
                    actionButton.setEnabled(false);
                    break;
                case STATE_CAN_USE:
                    actionButton.setAppText(R.string.bag_action_can_use);
                    actionButton.setEnabled(true);
                    break;
                case STATE_NO_DELETE:
                    actionButton.setAppText(R.string.bag_action_no_delete);
                    actionButton.setEnabled(false);
                    break;
                case STATE_CREATE_ORDER:
                    actionButton.setAppText(R.string.bag_action_create_order);
                    actionButton.setEnabled(true);
                    break;
                case STATE_GIVE:
                    actionButton.setAppText(R.string.bag_action_give);
                    actionButton.setEnabled(true);
                    break;
                case STATE_USED:
                    actionButton.setAppText(R.string.bag_action_used);
                    actionButton.setEnabled(true);
                    break;
                case STATE_OPEN:
                    // Type 32 is the only type that gets its own open label.
                    if (item.type == 32) {
                        actionButton.setAppText(R.string.bag_action_open_super);
                    } else {
                        actionButton.setAppText(R.string.bag_action_open);
                    }
                    actionButton.setEnabled(true);
                    break;
                case STATE_NO_CLEAR:
                    actionButton.setAppText(R.string.bag_action_no_clear);
                    actionButton.setEnabled(false);
                    break;
                case STATE_NONE:
                default:
                    break;
            }
        }
    }

    /**
     * Stores the item, flag and listener and derives actionState without touching any view; the
     * views change only when refreshViews runs. loading must be non-null, because get() is called
     * on it directly. While loading, or with a null item, the state stays STATE_USE.
     */
    public void bindItem(LiveTaskItem taskItem, AtomicBoolean loading, BagItemActionListener listener) {
        item = taskItem;
        loadingFlag = loading;
        final boolean isLoading = loadingFlag.get();
        int state = STATE_USE;

        if (!isLoading && item != null) {
            // Checks run in order and the first match wins. Example: type 16 with score 10 and
            // giftId 9800 gives STATE_OPEN. The same item with score 44 skips this branch and
            // falls through to the unlimited, ended and active checks.
            if ((item.type == 16
                    || item.type == 63
                    || item.type == 64
                    || item.type == 65)
                    && item.score != 44) {
                if (item.giftId != 9800) {
                    state = STATE_CAN_USE;
                } else {
                    state = STATE_OPEN;
                }
            } else if (item.type == 72 && item.score == 72) {
                state = STATE_CAN_USE;
            } else if (item.type == 32) {
                state = STATE_OPEN;
            } else if (item.isUnlimited()) {
                if (!item.isActive()) {
                    state = STATE_CREATE_ORDER;
                } else {
                    state = STATE_GIVE;
                }
            } else if (item.isEnded()) {
                int enabledFlag = item.maxCount >= 0 ? 1 : 0;
                if (enabledFlag != 0) {
                    state = STATE_USED;
                } else {
                    state = STATE_NO_DELETE;
                }
            } else if (!item.isActive()) {
                state = STATE_CREATE_ORDER;
            } else {
                state = STATE_GIVE;
            }
        }

        actionState = state;
        actionListener = listener;
    }

    /**
     * Shows the permanent label for unlimited items, otherwise the remaining seconds formatted by
     * LiveTaskItem.formatCountdown. The text is then hidden when the item is not enabled.
     */
    public final void refreshPrice(final LiveTaskItem currentItem) {
        if (priceText != null) {
            if (currentItem.isUnlimited()) {
                ViewUtils.setTextWithID(R.string.bag_item_permanent, priceText);
            } else {
                priceText.setAppText(LiveTaskItem.formatCountdown(
                        currentItem.getRemainingSeconds()));
            }
        }
        if (currentItem != null && priceText != null) {
            priceText.setVisibility(currentItem.isEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.bag_info_close || vid == R.id.bag_info_cancel) {
            dismiss();
        } else if (vid == R.id.bag_info_action) {
            if (actionListener != null) {
                // The tag carries actionState, so the listener can tell which action was chosen.
                // The dialog itself is passed on, so the listener decides whether to dismiss it.
                view.setTag(actionState);
                actionListener.onAction(view, item, this);
            } else {
                // With no listener set, the action button just closes the dialog.
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is picked once, from the item bound at this point: type 29 gets the special
        // layout.
        int layoutRes = item != null && item.type == 29
                ? R.layout.dialog_bag_item_special
                : R.layout.dialog_bag_item;
        setContentView(layoutRes);
        Window window = BagItemDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is 80 percent of the real screen width, so 1080 px gives 864 px; the height
        // wraps the content.
        lp.width = (int) (ScreenUtils.getRealWidth() * 0.8f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.DialogAnimation);
        window.setAttributes(lp);
        setOnShowListener(this);
        // Handler() binds to the looper of the thread running onCreate, so posted price refreshes
        // run on that thread.
        handler = new Handler();
        bagIcon = findViewById(R.id.bag_info_icon);
        dressIcon = findViewById(R.id.bag_info_icon_dress);
        nameText = findViewById(R.id.bag_info_name);
        subtitleText = findViewById(R.id.bag_info_subtitle);
        priceText = findViewById(R.id.bag_info_price);
        actionButton = findViewById(R.id.bag_info_action);
        closeButton = findViewById(R.id.bag_info_close);
        staticView = findViewById(R.id.bag_info_static);
        videoView = findViewById(R.id.bag_info_video);
        player = findViewById(R.id.bag_info_player);
        cancelButton = findViewById(R.id.bag_info_cancel);
        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The views are filled on every show, after onCreate has looked them up.
        refreshViews();
    }

    /**
     * Receives the action button, the bound item and this dialog when the action button is
     * clicked.
     */
    public interface BagItemActionListener {
        void onAction(View view, LiveTaskItem item, Dialog dialog);
    }
}
