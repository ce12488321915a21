/*
 * Shows a centered, full-width dialog where the user picks one of three gifts from a list and
 * sends it through the room's gift controller. bindViews wires the buttons and three slots, fills
 * each slot with the title and second subtitle of the first three list entries, and preselects the
 * first. Tapping a slot stores that entry as selectedGift, loads two of its image URLs into the
 * avatars and dims the other slots. The toggle and back buttons switch between a detail view and a
 * hint view, and send passes selectedGift on, then dismisses.
 */
package com.galvatix.video.chat.gift_v2.cupidgift;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.data.Product;
import app.gift.GiftController;
import app.widget.SafeImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CupidGiftDialog extends LMDialogProxy implements View.OnClickListener {

    public View closeButton;
    public View toggleButton;
    public View backButton;

    /**
     * Shown together with the back button and both avatars in detail mode, hidden in hint mode.
     */
    public View detailPanel;

    public LMTextView giftNameText;

    public SafeImageView avatarLeft;
    public SafeImageView avatarRight;


    public View slotOneView;
    public View slotTwoView;
    public View slotThreeView;

    public TextView priceOneText;
    public TextView priceTwoText;
    public TextView priceThreeText;

    public TextView nameOneText;
    public TextView nameTwoText;
    public TextView nameThreeText;

    public LMTextView sendButton;

    public TextView hintText;



    /**
     * Slots read indexes 0 to 2, so every slot action needs at least three entries, and entries
     * beyond the third are never shown.
     */
    public ArrayList<Product> gifts;
    /**
     * Its title heads the dialog in detail mode; bindViews reads gift.title, so it must be
     * non-null.
     */
    public Product gift;
    /**
     * Set only by slot selection; it stays null when the list has fewer than three gifts.
     */
    public Product selectedGift;

    /**
     * Only stores the context, list and headline product; the views are bound later in bindViews.
     */
    public CupidGiftDialog(@NonNull @NotNull Context context, String remoteUrl, SendGiftTargetInfo targetInfo, Product product, ArrayList<Product> gifts) {
        super(context);
        this.context = context;

        this.gifts = gifts;
        this.gift = product;
    }

    /**
     * Has no methods; the send branch casts a non-null listener to app.live.callback2.CupidGiftListener.
     */
    public interface CupidGiftListener {

    }

    /**
     * When non-null, this must be an app.live.callback2.CupidGiftListener, because the send branch casts it without
     * a check.
     */
    public CupidGiftListener listener;

    @Override
    public Dialog2 createDialog(Context ctx) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(ctx);
        builder.setLayoutRes(R.layout.nn);
        builder.gravity = Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL;
        return builder.build();
    }

    @Override
    public void bindViews() {
        closeButton = findView(R.id.bcf);
        closeButton.setOnClickListener(this);

        toggleButton = findView(R.id.bcg);
        toggleButton.setOnClickListener(this);

        backButton = findView(R.id.bci);
        backButton.setOnClickListener(this);

        detailPanel = findView(R.id.bch);

        giftNameText = (LMTextView) findView(R.id.kgh);

        avatarLeft = (SafeImageView) findView(R.id.eha);
        avatarRight = (SafeImageView) findView(R.id.ehb);
        // FIT_XY stretches each avatar image to fill its view regardless of aspect ratio; a null
        // hierarchy is skipped.
        GenericDraweeHierarchy leftHierarchy = avatarLeft.getHierarchy();
        if (leftHierarchy != null){
            leftHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }
        GenericDraweeHierarchy rightHierarchy = avatarRight.getHierarchy();
        if (rightHierarchy != null){
            rightHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }

        slotOneView = findView(R.id.fvp);
        slotOneView.setOnClickListener(this);

        nameOneText = (TextView) findView(R.id.klz);
        priceOneText = (TextView) findView(R.id.kly);


        slotTwoView = findView(R.id.fvr);
        slotTwoView.setOnClickListener(this);

        nameTwoText = (TextView) findView(R.id.kmo);
        priceTwoText = (TextView) findView(R.id.kmn);

        slotThreeView = findView(R.id.fvq);
        slotThreeView.setOnClickListener(this);

        nameThreeText = (TextView) findView(R.id.kml);
        priceThreeText = (TextView) findView(R.id.kmk);

        sendButton = (LMTextView) findView(R.id.kgg);
        sendButton.setOnClickListener(this);

        hintText = (TextView) findView(R.id.kgf);

        giftNameText.setAppText(gift.title);
        // With fewer than three gifts, the slot texts keep their layout values and nothing is
        // preselected.
        if (gifts != null && gifts.size() > 2){

            // This local shadows the field gift; the header keeps using the field's title.
            Product gift = gifts.get(0);
            nameOneText.setText(gift.title);
            priceOneText.setText(gift.getSubtitle2());

            gift = gifts.get(1);
            nameTwoText.setText(gift.title);
            priceTwoText.setText(gift.getSubtitle2());

            gift = gifts.get(2);
            nameThreeText.setText(gift.title);
            priceThreeText.setText(gift.getSubtitle2());

            selectDefaultGift();
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == closeButton){
            dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == toggleButton){
            // The back button's visibility marks detail mode: there, the toggle closes the dialog,
            // and otherwise it enters detail mode.
            if (backButton.getVisibility() == View.VISIBLE){
                dismiss();
            } else {
                hintText.setVisibility(View.GONE);

                backButton.setVisibility(View.VISIBLE);

                avatarLeft.setVisibility(View.VISIBLE);
                avatarRight.setVisibility(View.VISIBLE);

                detailPanel.setVisibility(View.VISIBLE);

                giftNameText.setAppText(gift.title);


            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Returns to hint mode, hiding what the toggle showed and replacing the header with a
        // string resource.
        if (view == backButton){


            hintText.setVisibility(View.VISIBLE);

            backButton.setVisibility(View.GONE);

            avatarLeft.setVisibility(View.GONE);
            avatarRight.setVisibility(View.GONE);

            detailPanel.setVisibility(View.GONE);

            giftNameText.setAppText(R.string.bqh);

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == slotOneView){


            // Slot one reuses selectDefaultGift, which applies the same three-gift guard.
            selectDefaultGift();


            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == slotTwoView){
            // Too few gifts leaves the selection and alphas unchanged, but the click is still
            // logged before returning.
            if (gifts == null || gifts.size() < 3){
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            selectedGift = gifts.get(1);
            avatarLeft.loadUrl(selectedGift.hintText);
            avatarRight.loadUrl(selectedGift.footer);

            // Unselected slots drop to 60% opacity and the chosen one is fully opaque.
            slotOneView.setAlpha(0.6f);
            slotTwoView.setAlpha(1.0f);
            slotThreeView.setAlpha(0.6f);

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == slotThreeView){
            if (gifts == null || gifts.size() < 3){
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            selectedGift = gifts.get(2);
            avatarLeft.loadUrl(gifts.get(2).hintText);
            avatarRight.loadUrl(gifts.get(2).footer);

            slotOneView.setAlpha(0.6f);
            slotTwoView.setAlpha(0.6f);
            slotThreeView.setAlpha(1.0f);

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == sendButton){
            if (listener != null){
                GiftController control = ((app.live.callback2.CupidGiftListener) listener).room.giftPanel;
                if (control != null){
                    // selectedGift is passed exactly as last chosen by a slot or by the default
                    // selection.
                    control.sendItem(selectedGift, 106);
                }
            }
            // Dismisses whether or not a listener or controller was present.
            dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Clicks on any other view are only logged.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Selects entry 0, using its hintText and footer as the left and right avatar URLs. It is
     * called from bindViews and from slot one.
     */
    public final void selectDefaultGift() {
        if (gifts == null || gifts.size() < 3){
            return;
        }
        selectedGift = gifts.get(0);
        avatarLeft.loadUrl(selectedGift.hintText);
        avatarRight.loadUrl(selectedGift.footer);

        slotOneView.setAlpha(1.0f);
        slotTwoView.setAlpha(0.6f);
        slotThreeView.setAlpha(0.6f);
    }
}
