/*
 * Shows the outcome of taking an anniversary cake inside a dialog and sends its three buttons back
 * to that dialog. onCreate reads a result bean and a boolean flag from the fragment arguments.
 * onViewCreated then binds the views and picks one of two layouts from the bean's status. A status
 * of -1 shows a hint, a history link and a countdown image, and any other value shows the coin
 * group and the side images. Clicks do real work only after a callback has been assigned, and that
 * callback is cast to RewardClaimHandler to reach the owning dialog.
 */
package com.galvatix.video.chat.presenter.anniversarycake.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.widget.AnchorView;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakeDialog;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakePresenterCallback;
import com.galvatix.video.chat.presenter.anniversarycake.RewardClaimHandler;
import com.galvatix.video.chat.presenter.anniversarycake.bean.TakeAnniversaryCakeBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.res.ResourceProvider;
import app.util.CryptoTables;

public class AnniversaryCakeRewardFragment extends BaseFra implements View.OnClickListener {

    /**
     * - 回调接口，由弹窗监听
     */
    public interface RewardCallback {

    }

    /**
     * Bundle key under which the caller must store the TakeAnniversaryCakeBean; onCreate reads the
     * parcelable back with this same key.
     */
    public static final String beanArgKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    /**
     * Bundle key for the boolean that onCreate copies into rewardFlag.
     */
    public static final String flagArgKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    /**
     * 数据
     */
    public TakeAnniversaryCakeBean takeResult;
    /**
     * Stays false when there are no arguments, and Bundle.getBoolean also returns false when the
     * key is absent.
     */
    public boolean rewardFlag = false;

    /**
     * UI
     */
    public LMAppCompatTextView titleText;
    public FrameLayout contentFrame;

    public AnchorView cakeImage;
    public AnchorView cakeImageLeft;
    public AnchorView cakeImageRight;
    public AnchorView closeButton;

    public Group rewardGroup;
    public LMAppCompatTextView coinCountText;

    public LMAppCompatTextView resultHintText;
    public LMAppCompatTextView historyText;
    public LMAppCompatTextView actionButton;

    /**
     * callback
     */
    public RewardCallback callback;

    /**
     * Image keys passed to AnchorView.displayImage: keyCountdown fills cakeImage on the status -1
     * layout, and keyPrimary, keySecondary and keyIcon fill cakeImage, cakeImageLeft and
     * cakeImageRight on the other layout.
     */
    public static final String keyPrimary = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});

    public static final String keySecondary = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});

    public static final String keyCountdown = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});

    public static final String keyIcon = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});

    ///////////////////////////////////////////////////////////////////////////
    // initialization
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment lifecycle runs onCreate before onCreateView and onViewCreated, so these
        // fields are filled before any binding. With no arguments takeResult stays null, and
        // onViewCreated then sets only the underline and the listeners, leaving visibility, images
        // and texts as the layout defines them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            takeResult = bundle.getParcelable(beanArgKey);
            rewardFlag = bundle.getBoolean(flagArgKey);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cakeImageLeft = view.findViewById(R.id.ehg);
        cakeImageRight = view.findViewById(R.id.ehh);
        titleText = view.findViewById(R.id.kyi);
        contentFrame = view.findViewById(R.id.fl_content);

        rewardGroup = view.findViewById(R.id.czc);
        coinCountText = view.findViewById(R.id.tv_coin_count);

        resultHintText = view.findViewById(R.id.ktn);
        actionButton = view.findViewById(R.id.lak);
        cakeImage = view.findViewById(R.id.etq);
        historyText = view.findViewById(R.id.tv_history);
        closeButton = view.findViewById(R.id.eho);

        // TextView的下划线
        SpannableString spannableString = new SpannableString(ResourceProvider.getInstance().getString(R.string.yi));
        // The span runs from index 0 to the full length, so the whole history label is underlined.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        historyText.setAppText(spannableString);

        // Listeners are attached even when takeResult is null, but onClick does nothing beyond
        // analytics until a callback is assigned.
        closeButton.setOnClickListener(this);
        historyText.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        if (takeResult != null) {
            // Status -1 selects the countdown layout. Any other status, for example 1, selects the
            // coin layout in the else branch.
            if (takeResult.status == -1) {
                cakeImageLeft.setVisibility(View.GONE);
                cakeImageRight.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);

                rewardGroup.setVisibility(View.GONE);

                resultHintText.setVisibility(View.VISIBLE);
                historyText.setVisibility(View.VISIBLE);
                cakeImage.displayImage(keyCountdown, -1);

                actionButton.setAppText(R.string.yk);
                contentFrame.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.xe));
            } else {
                // This branch never touches closeButton, so it keeps the visibility the layout
                // gives it, while the -1 branch hides it.
                cakeImageLeft.setVisibility(View.VISIBLE);
                cakeImageRight.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                rewardGroup.setVisibility(View.VISIBLE);

                resultHintText.setVisibility(View.GONE);
                historyText.setVisibility(View.GONE);
                cakeImage.displayImage(keyPrimary, -1);
                cakeImageLeft.displayImage(keySecondary, -1);
                cakeImageRight.displayImage(keyIcon, -1);

                coinCountText.setAppText(takeResult.coins);

                // The action text depends only on rewardFlag: true gives R.string.bnr and false
                // gives R.string.yu.
                if (rewardFlag) {
                    actionButton.setAppText(R.string.bnr);
                } else {
                    actionButton.setAppText(R.string.yu);
                }

                contentFrame.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.xf));
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to its container itself.
        return inflater.inflate(R.layout.akk, container, false);
    }

    ///////////////////////////////////////////////////////////////////////////
    // event
    ///////////////////////////////////////////////////////////////////////////

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both exits of this method call trackViewOnClick, so the instrumented click is recorded
        // once whether or not a callback is set.
        if (callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == closeButton) {
            // The callback must be a RewardClaimHandler. Any other RewardCallback implementation
            // would throw ClassCastException here and in the other two branches.
            AnniversaryCakeDialog dialog = ((RewardClaimHandler) callback).dialog;
            dialog.dismiss();
        } else if (view == historyText) {
            AnniversaryCakeDialog dialog = ((RewardClaimHandler) callback).dialog;
            // baseFragment is pointed at the dialog's reward fragment before showHistory is called
            // with the dialog.
            dialog.baseFragment = dialog.rewardFragment;
            AnniversaryCakeDialog.showHistory(dialog);
        } else if (view == actionButton) {
            RewardClaimHandler handler = (RewardClaimHandler) callback;

            // Every action tap first dismisses the dialog. The bonus call follows only when the
            // handler's bean has status 1 and the dialog's isSelf is false. That bean is read from
            // the handler, not from this fragment's takeResult.
            handler.dialog.dismiss();
            boolean hasGift = handler.bean.status == 1;
            if (hasGift && !handler.dialog.isSelf) {
                AnniversaryCakeDialog.DialogListener listener = handler.dialog.listener;
                // With no listener nothing follows the dismiss. A set listener must be an
                // AnniversaryCakePresenterCallback for the cast to succeed.
                if (listener != null) {
                    ((AnniversaryCakePresenterCallback) listener).outer.callback.actionToBonus(-1);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
