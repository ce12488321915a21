/*
 * Runs the bottom bar shown for a locked gift in the gift panel. setData decides whether the bar
 * stays shown and fills the send button image, the icon, the countdown text, the banner and the
 * background from the selected item's product. Clicking the text opens a SendGiftSetDialog for the
 * panel's current target and item, then dismisses the panel; clicking the banner or the send
 * button asks the panel callback to close instead. While visible, the bar registers updateListener
 * with the shared CountdownManager, so countdown ticks rewrite the text from the same selected
 * item, and it unregisters when hidden. Clicks do nothing until listener has been set from
 * outside.
 */
package app.countdown;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.listener2.ViewUtils;
import app.data.Product;
import app.data.WrappedItem;
import app.gift.GiftPanelDialog;
import app.gift.ActionHintHelper;
import app.gift.giftset.Callback2;
import app.gift.giftset.CountdownManager;
import app.leaderboard.MarqueeTextView;
import app.live.callback3.GiftSetDialogCallback;
import app.live.ui2.UiUtils;
import app.media2.MediaUtils;
import app.remote2.SelectionObservable;
import app.widget.ShapeImageView;

import animation2.TaskRunnable;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.gift_v2.banner.segment.GiftSetSegmentListener;
import com.galvatix.video.chat.gift_v2.giftset.SendGiftSetDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listener.ItemCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GiftSendBar extends ConstraintLayout implements View.OnClickListener {

    public ShapeImageView sendButton;
    public MarqueeTextView banner;
    public LMAppCompatTextView appText;
    public ShapeImageView iconView;
    /**
     * Set from outside; onClick casts it to GiftSetSegmentListener, so any other implementation
     * throws ClassCastException on the first click.
     */
    public GiftClickListener listener;

    public GiftSendBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.cbr, this);

        sendButton = (ShapeImageView) findViewById(R.id.eki);
        banner = (MarqueeTextView) findViewById(R.id.kmc);
        appText = (LMAppCompatTextView) findViewById(R.id.kmb);
        iconView = (ShapeImageView) findViewById(R.id.ekh);
        // All three clickable children route to onClick, which picks out the text view by identity
        // and treats the banner and the send button alike.
        appText.setOnClickListener(this);

        banner.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == appText) {
            if (listener != null) {
                // The segment listener's callback must be a GiftPanelItemCallback; it gives access
                // to the panel dialog, its send info and its selected item.
                ItemCallback callback = ((GiftSetSegmentListener) listener).callback;
                if (callback != null) {
                    ActionHintHelper panelCallback = (ActionHintHelper) callback;
                    GiftPanelDialog panel = panelCallback.host;
                    SelectionObservable.Selectable item = panel.selectedItem;
                    // The dialog opens only when the panel has both a send target and a selected
                    // item; otherwise the click is only tracked.
                    if (panel.sendInfo.target != null && item != null) {
                        SendGiftSetDialog dialog = new SendGiftSetDialog();
                        Bundle bundle = new Bundle();
                        // XOR-encoded argument keys
                        byte[] firstKey = {112, 21, 114, 21, 109, 7, 95, 2, 105, 16};
                        byte[] firstMask = {0, 116};
                        // Each key byte is XORed in place with the two-byte mask repeated, so k
                        // runs 0,1,0,1 across the ten bytes, and the result is read as UTF-8;
                        // every byte array in this file is decoded by the same loop.
                        for (int i = 0, k = 0; i < 10; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            firstKey[i] ^= firstMask[k];
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // The dialog gets two string arguments: the panel's sendInfo id under the
                        // first decoded key and the selected item's id under the second.
                        bundle.putString(new String(firstKey, charset), panelCallback.host.sendInfo.roomId);
                        byte[] secondKey = {-22, -99, -24, -99, -9, -113, -59, -101, -13, -102, -18, -93, -13, -104};
                        byte[] secondMask = {-102, -4};
                        for (int i = 0, k = 0; i < 14; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            secondKey[i] ^= secondMask[k];
                        }
                        bundle.putString(new String(secondKey, charset), panelCallback.host.selectedItem.getKey());
                        dialog.setDialogArguments(bundle);
                        // The dialog holds the panel callback through GiftSetDialogCallback, and
                        // keeps that reference after the panel is dismissed two lines below.
                        dialog.listener = new GiftSetDialogCallback(panelCallback);
                        dialog.showDialog(panelCallback.host.getHostFragmentManager(), SendGiftSetDialog.TAG);
                        panelCallback.host.dismiss();
                    }
                }
            }
        } else {
            // Any other source, the banner or the send button, closes through the panel callback's
            // onCloseClick, with the same casts as the text branch.
            if (listener != null) {
                ItemCallback callback = ((GiftSetSegmentListener) listener).callback;
                if (callback != null) {
                    callback.dismissIfNeeded();
                }
            }
        }
        // Tracking runs for every click, including clicks that found no listener or callback.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // banner is assigned only after the superclass constructor returns, so visibility
        // callbacks that arrive before then are ignored.
        if (banner == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // The marquee is stopped first, so startIfOverflow always starts from a stopped state
            // each time the bar becomes visible.
            banner.stopMarquee();
            banner.startIfOverflow();
            CountdownManager manager = CountdownManager.InstanceHolder.INSTANCE;
            // The contains check keeps updateListener registered at most once, even if VISIBLE is
            // reported several times without a hidden state in between.
            if (!manager.listeners.contains(updateListener)) {
                manager.listeners.add(updateListener);
            }
        } else {
            banner.stopMarquee();
            // Hidden or gone bars stop listening, so countdown ticks rewrite only text that can be
            // seen.
            CountdownManager.InstanceHolder.INSTANCE.listeners.remove(updateListener);
        }
    }

    /**
     * Called by CountdownManager while registered. It reads the selected field at call time, not a
     * captured item, so it always uses the latest setData. A null selection leaves the text
     * unchanged, and a timestamp of 0 or less falls back to the plain resource string.
     */
    public Callback2 updateListener = new Callback2() {
        @Override
        public void onComplete() {
            if (selected == null) {
                return;
            }
            if (selected.getTimestamp() > 0) {
                // The text is the dbn resource, then a decoded two-byte prefix, then the timestamp
                // number, then a decoded two-byte suffix; a timestamp of 42 puts the digits 42
                // between the prefix and the suffix.
                StringBuilder builder = new StringBuilder();
                ViewUtils.appendConfigText(R.string.dbn, builder);
                byte[] prefix = {-21, -103};
                byte[] prefixMask = {-31, -79};
                for (int i = 0, k = 0; i < 2; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    prefix[i] ^= prefixMask[k];
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder text = builder.append(new String(prefix, charset)).append(selected.getTimestamp());
                byte[] suffix = {74, -63};
                byte[] suffixMask = {57, -24};
                for (int i = 0, k = 0; i < 2; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    suffix[i] ^= suffixMask[k];
                }
                String appText2 = text.append(new String(suffix, charset)).toString();
                appText.setAppText(appText2);
            } else {
                UiUtils.setTextFromResource(R.string.dbn, appText);
            }
        }
    };

    /**
     * The last item passed to setData; it is null after a null selection hid the bar.
     */
    public SelectionObservable.Selectable selected;

    /**
     * A null item, or a product that is missing or not locked, hides the bar and stops the
     * marquee. A locked product fills every child and returns without changing visibility, so
     * showing the bar is left to the caller. Items that are neither Product nor WrappedItem throw
     * ClassCastException.
     */
    public void setData(SelectionObservable.Selectable selected) {
        this.selected = selected;
        if (selected == null) {
            setVisibility(View.GONE);
            return;
        } else {
            Product product;
            if (selected instanceof Product) {
                product = (Product) selected;
            } else {
                product = ((WrappedItem) selected).item;
            }
            if (product != null && product.isLocked()) {

                sendButton.setImageUrl(product.url, -1);
                // An empty lastKey from CountdownManager shows the placeholder drawable instead of
                // loading an image.
                String lastKey = CountdownManager.InstanceHolder.INSTANCE.lastKey;
                if (TextUtils.isEmpty(lastKey)) {
                    iconView.setPlaceholderRes(R.drawable.dsg);
                } else {
                    iconView.setImageUrl(lastKey, -1);
                }

                // Uses the same text rule as updateListener, so the correct countdown appears at
                // once instead of waiting for the next tick.
                if (this.selected.getTimestamp() > 0) {
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendConfigText(R.string.dbn, builder);
                    byte[] prefix = {-102, 44};
                    byte[] prefixMask = {-112, 4};
                    for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                        if (k >= prefixMask.length) {
                            k = 0;
                        }
                        prefix[i] ^= prefixMask[k];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    StringBuilder text = builder.append(new String(prefix, charset))
                            .append(this.selected.getTimestamp());
                    byte[] suffix = {120, -26};
                    byte[] suffixMask = {11, -49};
                    for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                        if (k >= suffixMask.length) {
                            k = 0;
                        }
                        suffix[i] ^= suffixMask[k];
                    }
                    String appText2 = text.append(new String(suffix, charset)).toString();
                    appText.setAppText(appText2);
                } else {
                    UiUtils.setTextFromResource(R.string.dbn, appText);
                }

                banner.setAppText(R.string.dbm);
                // The TaskRunnable goes onto the banner's message queue, so it runs after this
                // method returns, not inside it.
                banner.post(new TaskRunnable(this, 18));
                if (!TextUtils.isEmpty(product.keywords)) {
                    byte[] colorPrefix = {-100};
                    byte[] colorPrefixMask = {-65, 62};
                    // The array holds one byte, so only the first mask byte is ever used.
                    for (int i = 0, k = 0; i < colorPrefix.length; i++, k++) {
                        if (k >= colorPrefixMask.length) {
                            k = 0;
                        }
                        colorPrefix[i] ^= colorPrefixMask[k];
                    }
                    // keywords is parsed as a colour. It is used as is when it already starts with
                    // the decoded one-byte prefix; otherwise the prefix is added first. parseColor
                    // falls back to the aby colour resource.
                    if (product.keywords.startsWith(new String(colorPrefix, StandardCharsets.UTF_8))) {
                        this.setBackgroundColor(MediaUtils.parseColor(product.keywords, R.color.aby));
                    } else {
                        StringBuilder bg = new StringBuilder();
                        byte[] missingPrefix = {-69};
                        byte[] missingPrefixMask = {-104, 27};
                        for (int i = 0, k = 0; i < missingPrefix.length; i++, k++) {
                            if (k >= missingPrefixMask.length) {
                                k = 0;
                            }
                            missingPrefix[i] ^= missingPrefixMask[k];
                        }
                        bg.append(new String(missingPrefix, StandardCharsets.UTF_8)).append(product.keywords);
                        this.setBackgroundColor(MediaUtils.parseColor(bg.toString(), R.color.aby));
                    }
                }

                return;
            }
        }

        // Reached when the product is null or not locked.
        banner.stopMarquee();

        setVisibility(GONE);
    }

    // Implemented by the gift set segment listener, which carries the panel callback
    public interface GiftClickListener {
    }
}
