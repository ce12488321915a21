/*
 * Bottom dialog that lists gifts in a two-column grid and sends the selected gift. GiftAdapter
 * marks a selection and calls back notifySelection, which sends through GiftSender with type 3.
 * The action text sends the current selection with type 4 and also passes it to the host chat's
 * GiftController. The confirm button opens a full-screen H5 web dialog. That dialog is kept in
 * webDialog so a second one is not stacked, and it is closed when this dialog is dismissed.
 */
package rendabex;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.widgets.H5Dialog;

import app.livechat.ChatFragment;

import app.gift.GiftController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.live.room.BaseActivity;

import app.battle.H5Links;

import app.battle.Logger2;

import app.connection.FileLogger;

import app.chat.join.GiftSender;

import app.data.Product;

import app.util3.ScreenUtils;

public class GiftSelectDialog extends LMDialogProxy implements View.OnClickListener, GiftAdapter.SelectionListener {
    /**
     * Must be a PkManager.GiftSelectionHolder whenever it is non-null, because onClick and
     * notifySelection cast it to that type to reach the outer PkManager.
     */
    public Listener listener;
    public Context context;
    public BitmapGuardImageView confirmButton;
    public LMTextView actionText;
    public RecyclerView giftList;
    public ArrayList<Product> gifts;
    public GiftAdapter adapter;
    /**
     * Holds the last H5 dialog shown, so that onClick can skip one already showing and onDismiss
     * can close it.
     */
    public H5Dialog webDialog;

    static {
        // The decoded value is not used.
        byte[] bytes = {-32, 25, -16};
        byte[] key = {-93, 91};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public GiftSelectDialog(Context context, ArrayList<Product> gifts) {
        super(context);
        this.context = context;
        // Only stored here. The adapter that reads this list is built in initView.
        this.gifts = gifts;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // The dialog id is decoded with the same repeating two-byte-key XOR used elsewhere in
        // these files.
        byte[] idBytes = {37, 4, 56, 32, 22, 36, 37, 46, 27, 42, 25};
        byte[] idKey = {117, 79};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
        builder.setLayout(R.layout.yb, -1, -2);
        Dialog2.DialogBuilder builder2 = new Dialog2.DialogBuilder(builder, 2);
        // A dim amount of 0 leaves the content behind the dialog undarkened.
        builder2.backgroundDimAmount = 0.0F;
        return builder2.build();
    }

    @Override
    public void initView() {
        this.confirmButton = (BitmapGuardImageView) this.findView(R.id.gns);
        this.actionText = (LMTextView) this.findView(R.id.iwp);
        this.giftList = (RecyclerView) this.findView(R.id.ctn);
        this.confirmButton.setOnClickListener(this);
        this.actionText.setOnClickListener(this);
        // The adapter constructor selects the first gift and calls notifySelection at once. That
        // first send happens only if listener was assigned before initView ran.
        this.adapter = new GiftAdapter(this.context, this.gifts, this);
        // Two columns, which GridSpacingDecoration's column-0 versus other-column insets assume.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        this.giftList.setLayoutManager(manager);
        this.giftList.addItemDecoration(new GridSpacingDecoration());
        this.giftList.setAdapter(this.adapter);
    }

    @Override
    public void onDismiss() {
        if (this.webDialog != null) {
            this.webDialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == this.confirmButton) {
            // A new web dialog opens only when there is none or the previous one is no longer
            // showing.
            if (this.webDialog == null || !this.webDialog.isShowing()) {
                if (this.context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) this.context;
                    // Showing a DialogFragment through the fragment manager after the activity
                    // saved its state throws IllegalStateException, so finishing, destroyed and
                    // state-saving activities are skipped.
                    if (!activity.isFinishing() && !activity.isDestroyed() && !activity.isSaveInstanceState) {
                        String url = H5Links.SIGNED_PREFIX;
                        H5Dialog.H5Param.Builder builder = new H5Dialog.H5Param.Builder();
                        byte[] titleBytes = {-102, 30, -98, 52, -65, 59, -66, 7, -65, 57, -81, 38};
                        byte[] titleKey = {-54, 85};
                        for (int i = 0, k = 0; i < titleBytes.length; i++, k++) {
                            if (k >= titleKey.length) {
                                k = 0;
                            }
                            titleBytes[i] ^= titleKey[k];
                        }
                        builder.title = new String(titleBytes, StandardCharsets.UTF_8);
                        builder.url = H5Links.SIGNED_BASE;
                        // Not cancelable, and anchored to the bottom at 300dp high with
                        // H5Links.CORNER_RADII corners.
                        builder.cancelable = false;
                        builder.fullScreen = true;
                        builder.height = ScreenUtils.dpToPixelsRounded(300.0F);
                        builder.gravity = H5Dialog.H5Param.Gravity.BOTTOM;
                        builder.cornerRadii = H5Links.CORNER_RADII;
                        // Assigned to the field before it is shown, so later clicks and onDismiss
                        // see this instance.
                        H5Dialog dialog = this.webDialog = H5Dialog.newInstance(new H5Dialog.H5Param(builder), null);
                        byte[] tagBytes = {84, 91, 86, 121, 96, 121, 103, 101, 104, 117, 77, 126, 98, 127, 64, 121, 101, 124, 107, 119};
                        byte[] tagKey = {4, 16};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        dialog.showDialog(activity.getSupportFragmentManager(), new String(tagBytes, StandardCharsets.UTF_8));
                    }
                }
            }
        } else if (v == this.actionText && this.listener != null) {
            // This path runs only when listener is set, because the else-if requires it.
            Product gift = null;
            if (this.adapter != null) {
                gift = this.adapter.getSelectedGift();
            }
            // With nothing selected, nothing is sent and only a log line is written.
            if (gift == null) {
                byte[] messageBytes = {-61, -103, -45, -5, -13, -66, -20, -66, -29, -81, -27, -65, -57, -78, -26, -81, -96, -75, -11, -73, -20};
                byte[] messageKey = {-128, -37};
                for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                }
                FileLogger.logEvent(Logger2.TAG, new String(messageBytes, StandardCharsets.UTF_8));
            } else {
                PkManager.GiftSelectionHolder holder = (PkManager.GiftSelectionHolder) this.listener;
                Objects.requireNonNull(holder);
                PkManager manager = holder.outer;
                // Sends with type 4, then also hands the gift to the host chat fragment's
                // GiftController with 113. The host is cast to ChatFragment, so it must be one.
                GiftSender.sendGift(gift, 4, manager.rankReporter, manager.buildGiftTarget(true));
                PkManager.PkHost host = manager.host;
                if (host != null) {
                    GiftController giftController = ((ChatFragment) host).giftPanel;
                    if (giftController != null) {
                        giftController.sendItem(gift, 113);
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called from GiftAdapter. Sends with type 3 to the same target as the action-text send, and
     * does nothing while listener is null.
     */
    public void notifySelection(Product product) {
        if (listener != null) {
            PkManager manager = ((PkManager.GiftSelectionHolder) this.listener).outer;
            GiftSender.sendGift(product, 3, manager.rankReporter, manager.buildGiftTarget(true));
        }
    }

    public interface Listener {

    }
}
