/*
 * Shows a bonus prompt dialog and turns its three buttons into manager actions and live events.
 * createDialog supplies the layout and style. initView binds the views and registers this class
 * for clicks, and onClick routes the close, cancel and confirm taps. The cancel, confirm and
 * dismiss handlers reach shared state by casting callback to BonusCallbackImpl and using its
 * manager field. When the dialog is dismissed, onDismiss releases the dialog slot, clears the
 * manager's dialog reference, restarts its tick messages and asks its listener to show the current
 * bonus.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.chat.util.ChatUtils;
import app.chat.join.DialogSlot;
import app.main.GameItem;
import app.message.MessageHelper;
import app.remote2.GiftListRequest;
import app.remote2.PraiseConfig;
import app.session.UserManager;
import app.util.CryptoTables;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class BonusDialog extends LMDialogProxy implements DialogInterface.OnDismissListener, View.OnClickListener {
    public FrameLayout rootLayout;
    public ShapeImageView avatarView;
    public LMTextView titleText;
    public LinearLayout contentLayout;
    public RemoteImageView progressView;
    public LMTextView descText;
    public LMTextView tipText;
    public LinearLayout actionLayout;
    public LMTextView hintText;
    public LMTextView confirmText;
    public LMTextView cancelText;
    public ShapeImageView coinIcon;
    public BitmapGuardImageView closeButton;
    public BitmapGuardImageView bgView;
    /**
     * Chooses the orientation code in the reported live event: 1 when true, 2 otherwise.
     */
    public boolean landscape;
    /**
     * Result of the bonus request; a status of 1 sends the confirm button down the active path.
     */
    public BonusRequest.BonusResult bonusInfo;
    /**
     * Must be a BonusCallbackImpl, because each use casts it; any other implementation fails with
     * ClassCastException.
     */
    public DialogCallback callback;
    public GameItem roomInfo;

    public interface DialogCallback {
    }

    @Override
    public Dialog2 createDialog(Context c) {
        // Builds the dialog with an id decoded from the byte arrays below, the bonus layout and
        // the dialog style.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(c);
        byte[] idData = {};
        byte[] idKey = { -23, -3 };
        // XOR-decode the stored bytes with a repeating key
        for (int i = 0, k = 0; i < idData.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idData[i] ^= idKey[k];
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.aar);
        builder.style = R.style.aic;
        return builder.build();
    }

    @Override
    public void initView() {
        // Each id must exist in the layout set in createDialog, since every lookup is cast without
        // a check.
        closeButton = (BitmapGuardImageView) findView(R.id.jod);
        rootLayout = (FrameLayout) findView(R.id.jom);
        avatarView = (ShapeImageView) findView(R.id.jol);
        titleText = (LMTextView) findView(R.id.joc);
        contentLayout = (LinearLayout) findView(R.id.joj);
        progressView = (RemoteImageView) findView(R.id.joi);
        descText = (LMTextView) findView(R.id.joh);
        tipText = (LMTextView) findView(R.id.jof);
        actionLayout = (LinearLayout) findView(R.id.jop);
        hintText = (LMTextView) findView(R.id.joe);
        confirmText = (LMTextView) findView(R.id.joo);
        cancelText = (LMTextView) findView(R.id.jon);
        coinIcon = (ShapeImageView) findView(R.id.joq);
        bgView = (BitmapGuardImageView) findView(R.id.jor);
        // Only these three views send clicks into onClick; no other view registers this listener
        // here.
        closeButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close button dismisses without notifying the callback.
        if (v.getId() == R.id.jod) {
            dismiss();

        } else if (v.getId() == R.id.jon) {
            if (callback != null) {
                BonusCallbackImpl listener = (BonusCallbackImpl) callback;
                listener.cancel();
            }
            dismiss();

        } else if (v.getId() == R.id.joo) {
            // Confirm button: with no bonusInfo, only dismiss and click tracking happen. roomInfo
            // must be set whenever bonusInfo is, since its gameId is read without a null check.
            if (bonusInfo != null) {
                // Any status other than 1, such as 0 or 2, is handled like a cancel.
                boolean active = bonusInfo.status == 1;
                if (!active) {
                    if (callback != null) {
                        BonusCallbackImpl confirmListener = (BonusCallbackImpl) callback;
                        confirmListener.cancel();
                    }
                    // Reports the event with the bonus title and the fixed codes 0, 7, 4, 2; with
                    // landscape true the second argument is 1.
                    ChatUtils.reportLiveEvent(roomInfo.gameId,
                            landscape ? 1 : 2,
                            bonusInfo.title, 0,
                            7, 4, 2);
                } else {
                    if (callback != null) {
                        BonusCallbackImpl validListener = (BonusCallbackImpl) callback;
                        String title = bonusInfo.title;
                        int type = bonusInfo.bonusType;
                        // Acts only when the bonus has a non-empty title and the manager has room
                        // info; otherwise only the event below is reported.
                        if (!TextUtils.isEmpty(title) && validListener.manager.roomInfo != null) {
                            // When the user session reports valid, a short message is shown in the
                            // manager's activity instead of sending the request.
                            if (UserManager.instance.isValid()) {
                                byte[] textData = { -79 };
                                byte[] textKey = { -124, -4 };
                                for (int i = 0, k = 0; i < 1; i++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    textData[i] ^= textKey[k];
                                }
                                MessageHelper.showMessage(validListener.manager.activity, new String(textData, StandardCharsets.UTF_8));
                            } else {
                                // Otherwise packs the bonus title, the room's video id, the bonus
                                // type as text and the room's game id into a PraiseConfig.
                                PraiseConfig.Builder builder = new PraiseConfig.Builder();
                                builder.userId = 1;
                                builder.nickname = title;
                                builder.url = validListener.manager.roomInfo.videoId;
                                byte[] avatarData = { -91 };
                                byte[] avatarKey = { -108, -83 };
                                for (int i = 0, k = 0; i < 1; i++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    avatarData[i] ^= avatarKey[k];
                                }
                                builder.avatarUrl = new String(avatarData, StandardCharsets.UTF_8);
                                byte[] titleData = {};
                                byte[] titleKey = { 109, 99 };
                                for (int i = 0, k = 0; i < 3; i++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    titleData[i] ^= titleKey[k];
                                }
                                builder.title = new String(titleData, StandardCharsets.UTF_8);
                                builder.subtitle = String.valueOf(type);
                                builder.shareText = validListener.manager.roomInfo.gameId;
                                PraiseConfig config = builder.build();
                                // The request's result goes to a CryptoTables built around the
                                // callback, and the manager's own dialog is dismissed once the
                                // request is queued.
                                GiftListRequest request = new GiftListRequest(
                                        config,
                                        new CryptoTables(validListener)
                                );
                                HttpManager.getInstance().enqueue(request);
                                LMDialogProxy dialog = validListener.manager.dialog;
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                    // Same event as the inactive path, so both outcomes report the same way.
                    ChatUtils.reportLiveEvent(roomInfo.gameId,
                            landscape ? 1 : 2,
                            bonusInfo.title, 0,
                            7, 4, 2);
                }
            }
            // Confirm always ends with dismiss, whatever branch ran above.
            dismiss();
        }
        // Runs for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            BonusCallbackImpl listener = (BonusCallbackImpl) callback;
            // The slot is released, with the manager as argument, only when one exists.
            DialogSlot controller = listener.manager.bonusController;
            if (controller != null) {
                DialogSlot controller2 = listener.manager.bonusController;
                BonusManager manager1 = listener.manager;
                controller2.release(manager1);
            }
            // Clearing this reference and resetting current.state to -1 mark that no bonus dialog
            // is showing.
            listener.manager.dialog = null;
            // Sends tick message 1000 at once, and another after 1500 ms below when the delay
            // handler exists.
            listener.manager.scheduleTick(true);
            listener.manager.current.state = -1;
            if (listener.manager.delayHandler != null) {
                listener.manager.delayHandler.sendEmptyMessageDelayed(1000, 1500);
            }
            byte[] firstData = {};
            byte[] firstKey = { 122, -128 };
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                firstData[i] ^= firstKey[k];
            }
            new String(firstData, StandardCharsets.UTF_8);
            byte[] secondData = {};
            byte[] secondKey = { 80, 6 };
            for (int i = 0, k = 0; i < 57; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                secondData[i] ^= secondKey[k];
            }
            new String(secondData, StandardCharsets.UTF_8);
            // needDelay is true when pending is null or still holds items, and false when it is
            // empty; for example, two queued bonuses give true and none give false.
            if (listener.manager.pending == null || !listener.manager.pending.isEmpty()) {
                BonusManager manager2 = listener.manager;
                // getBonus never returns null, so the listener gets an empty bean when current
                // holds none.
                manager2.listener.onShow(manager2.current.getBonus(), true);
            } else {
                BonusManager manager3 = listener.manager;
                manager3.listener.onShow(manager3.current.getBonus(), false);
            }
        }
    }

    protected BonusDialog() {
        super(null);
    }
}
