/*
 * Shows a two-card retention dialog over a live room, fills the cards asynchronously and routes
 * button presses back to the room. initView reads the bundle arguments, styles the buttons from a
 * boolean flag and sends a request. The request's RetentionDataListener posts back onto
 * mainHandler and calls bindCard for each card it has data for. onClick reports a click code per
 * button and dismisses; the two action buttons also reach through callback to the room's current
 * fragment to finish it. The cards stay INVISIBLE until bindCard runs for them.
 */
package com.galvatix.video.chat.presenter.retention.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.widget.FrescoImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.VideoLabelView;

import app.session.ProfileHolder;

import app.flash.FlashTextView;

import app.flash2.FlashStyle;

import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

import app.retention.RetentionDialogClickListener;
import app.retention.ui.RetentionDialogListener;

import app.chat.net.HttpRequestSender;

import app.util.CryptoTables;
import app.util.StatsReporter;

import app.crypto.XorCodec;

import app.util3.ScreenUtils;

import app.chat.listener2.ViewUtils;

public class LiveRetentionDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String TAG = "LiveRetentionDialog";
    /**
     * Bundle keys read by initView; they are fixed once, when the class loads.
     */
    public static final String ARG_FIRST_KEY;
    public static final String ARG_SECOND_KEY;
    public static final String ARG_FLAG_KEY;

    public ShapeImageView closeButton;
    public LMTextView primaryButton;
    public LMTextView secondaryButton;
    public View firstCardView;
    public View secondCardView;

    public String firstArg;
    public String secondArg;
    /**
     * Set by the host. onClick casts it to RetentionDialogListener, so any value assigned must be
     * of that type or the primary and secondary buttons throw a ClassCastException. Null is
     * allowed and makes those buttons only dismiss.
     */
    public RetentionCallback callback;

    // Decode the argument keys; the first decoded value is not used
    static {
        byte[] bytes = {};
        XorCodec xorCodec = CryptoTables.tableL;
        xorCodec.decode(bytes, new byte[]{});
        ARG_FIRST_KEY = xorCodec.decode(new byte[]{}, new byte[]{});
        ARG_SECOND_KEY = xorCodec.decode(new byte[]{}, new byte[]{});
        ARG_FLAG_KEY = xorCodec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Bound to the main looper so RetentionDataListener can touch views from whatever thread
     * delivers the response.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fills one card from a GameItem. A null item makes the card INVISIBLE rather than GONE, so
     * the layout keeps its space and the other card does not shift. The cover comes from
     * BaseCard.getCoverUrl. The optional side image and the description are hidden with GONE when
     * their strings are empty.
     */
    public static void bindCard(LiveRetentionDialog liveRetentionDialog, View view, final GameItem gameItem) {
        Objects.requireNonNull(liveRetentionDialog);
        if (gameItem == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new RetentionDialogClickListener(liveRetentionDialog, gameItem));
        FrescoImageView frescoImageView = view.findViewById(R.id.dvf);
        VideoLabelView videoLabelView = view.findViewById(R.id.hbg);
        RetryImageView retryImageView = view.findViewById(R.id.lwy);
        FlashTextView flashTextView = view.findViewById(R.id.ltc);
        LMTextView descriptionView = view.findViewById(R.id.lxo);
        flashTextView.setTextSize(16.0f);
        frescoImageView.setRetryAfterFailed(true);
        FrescoImageView.ImageSpec imageSpec = new FrescoImageView.ImageSpec();
        imageSpec.url = BaseCard.getCoverUrl(gameItem);
        frescoImageView.setIsVisibleToUser(true);
        frescoImageView.loadImageWithRequest(imageSpec, null);
        if (TextUtils.isEmpty(gameItem.imageUrl)) {
            retryImageView.setVisibility(View.GONE);
        } else {
            retryImageView.setVisibility(View.VISIBLE);
            retryImageView.setIsVisibleToUser(true);
            retryImageView.loadWithFallback(gameItem.imageUrl, 0);
        }
        if (flashTextView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flashTextView.getLayoutParams();
            // The start margin depends on the side image: 8 dp when it is hidden and 1 dp when it
            // is shown beside the title. It reads the visibility set just above, so this step must
            // stay below that branch.
            int marginDp = retryImageView.getVisibility() == View.GONE ? 8 : 1;
            layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded((float) marginDp));
            flashTextView.setLayoutParams(layoutParams);
        }
        flashTextView.setText(gameItem.title);
        ProfileHolder.ResponseInfo responseInfo = gameItem.responseInfo;
        // Passes null as the first style when the item has no responseInfo; the color style is
        // always passed as the fallback.
        flashTextView.setFlashConfigWithFallback(FlashStyle.ofBra(responseInfo != null ? responseInfo.payInfo : null), FlashStyle.ofColor(-1, true));
        videoLabelView.setFrom(1);
        videoLabelView.setVideoDataInfo(gameItem);
        if (TextUtils.isEmpty(gameItem.description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setAppText(gameItem.description);
        }
    }

    /**
     * Builds the dialog from the acx layout; the builder id is the string produced by the loop
     * below.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        byte[] bytes = {};
        byte[] key = {50, 7};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // XOR-decode with a repeating key
        while (i < length) {
            // The key index wraps to zero at the key length, so the key repeats: for a five-byte
            // input and this two-byte key the indexes go 0, 1, 0, 1, 0.
            if (j >= keyLength) {
                j = 0;
            }
            bytes[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        baseBuilder.id = new String(bytes, charset);
        return ViewUtils.applyDialogConfig(baseBuilder, R.layout.acx, false);
    }

    /**
     * Each branch reports its own click code before dismissing: 170503 for close, 170504 for
     * primary and 170505 for secondary. The analytics call at the end runs for every view,
     * including one that matches no branch.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == closeButton) {
            StatsReporter.reportClick(170503, "");
            dismiss();
        } else if (view == primaryButton) {
            StatsReporter.reportClick(170504, "");
            dismiss();
            RetentionCallback retentionCallback = callback;
            if (retentionCallback != null) {
                ((RetentionDialogListener) retentionCallback).presenter.liveRoom.recycle();
                FragmentActivity activity = ((RetentionDialogListener) retentionCallback).presenter.liveRoom.getActivity();
                // The finish step runs only when the host activity is a LiveRoomActivity with a
                // current fragment; otherwise the dialog just closes.
                if (activity instanceof LiveRoomActivity) {
                    LiveRoomFragment liveRoomFragment = ((LiveRoomActivity) activity).currentFragment;
                    if (liveRoomFragment != null) {
                        liveRoomFragment.finishWithResult();
                    }
                }
            }
        } else if (view == secondaryButton) {
            StatsReporter.reportClick(170505, "");
            dismiss();
            RetentionCallback retentionCallback = callback;
            if (retentionCallback != null) {
                FragmentActivity activity = ((RetentionDialogListener) retentionCallback).presenter.liveRoom.getActivity();
                if (activity instanceof LiveRoomActivity) {
                    LiveRoomFragment liveRoomFragment = ((LiveRoomActivity) activity).currentFragment;
                    if (liveRoomFragment != null) {
                        liveRoomFragment.finishWithResult();
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Both cards start INVISIBLE and are filled later by RetentionDataListener. getArguments()
     * must be non-null here, since all three values are read from it.
     */
    @Override
    public void initView(Bundle bundle) {
        this.closeButton = (ShapeImageView) findViewById2(R.id.aud);
        this.primaryButton = (LMTextView) findViewById2(R.id.ckn);
        this.secondaryButton = (LMTextView) findViewById2(R.id.fjf);
        this.firstCardView = findViewById2(R.id.dke);
        this.secondCardView = findViewById2(R.id.djt);
        this.firstCardView.setVisibility(View.INVISIBLE);
        this.secondCardView.setVisibility(View.INVISIBLE);
        this.firstArg = getArguments().getString(ARG_FIRST_KEY);
        this.secondArg = getArguments().getString(ARG_SECOND_KEY);
        // When the flag is true, only the secondary button is shown and it takes the ezj
        // background. Otherwise the primary takes ezj and the secondary gets the ezk background
        // with its own text color.
        if (getArguments().getBoolean(ARG_FLAG_KEY, false)) {
            this.primaryButton.setVisibility(View.GONE);
            this.secondaryButton.setBackgroundResource(R.drawable.ezj);
            // -1 as an Android color int is opaque white.
            this.secondaryButton.setTextColor(-1);
        } else {
            this.primaryButton.setVisibility(View.VISIBLE);
            this.primaryButton.setBackgroundResource(R.drawable.ezj);
            this.primaryButton.setTextColor(-1);
            this.secondaryButton.setBackgroundResource(R.drawable.ezk);
            this.secondaryButton.setTextColor(-6480385);
        }
        int state = HttpRequestSender.DEFAULT;
        // The two arguments and the constant 1 go to the shared sender; its result arrives at
        // RetentionDataListener, which binds the cards.
        HttpRequestSender.Holder.INSTANCE.sendRequest(this.firstArg, this.secondArg, 1, new RetentionDataListener(this));
        // Listeners are attached after the request is sent. A click before the response arrives
        // still works, because onClick does not depend on card data.
        this.closeButton.setOnClickListener(this);
        this.primaryButton.setOnClickListener(this);
        this.secondaryButton.setOnClickListener(this);
    }

    /**
     * Marker type with no methods; the dialog only uses it by casting it to
     * RetentionDialogListener.
     */
    public interface RetentionCallback {
    }
}
