/*
 * Shows an anchor's two reward cards and a grid of reward items, fetching data when the view is
 * created. onViewCreated reads roomId and anchorId from the arguments, binds the views, shows the
 * loading bar, and sends a NestedConfig request whose callback holds this fragment. The refresh
 * methods turn the stored totals and counts into text, per-unit rates and button states.
 * notifyListener uses the same rates, plus the reward list checked against threshold, to set a
 * flag on the parent tab. requestExcitation disables the tapped card's button and sends a
 * CountConfig request for that card type.
 */
package com.beldetia.market.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;
import app.widget.TextHelper;

import app.follow.ChannelTabFragment;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.follow3.DividerDecoration;
import app.follow3.RewardListAdapter;

import app.ui4.ConfigResponseListener;
import app.ui4.DateGuard;
import app.ui4.SimpleResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.model14.KeyValue;
import app.model14.TextSpan;

import app.chat3.PaintFactory;

import app.util3.ScreenUtils;

import nordenix.AnchorTabOneClickListener;
import nordenix.AnchorTabTwoClickListener;
import nordenix.AnchorBuyClickListener;
import nordenix.AnchorDataCallback;

import app.api2.NestedConfig;
import app.api2.CountConfig;

public class AnchorExcitationFragment extends ActivityFragmentBase {
    /**
     * onViewCreated reads roomId and anchorId under these keys, so whoever builds the arguments
     * must use the same constants.
     */
    public static final String ARG_PRIMARY_KEY = xorDecode(new byte[]{27, 54, 14, 10, 19, 49}, new byte[]{122, 85});
    public static final String ARG_SECONDARY_KEY = xorDecode(new byte[]{6, 89, 31, 76, 30, 93, 6, 89, 45, 85, 22}, new byte[]{114, 60});
    public LMTextView titleView;
    public LMTextView subtitleView;
    public RemoteImageView firstCard;
    public LMTextView firstCardValue;
    public RemoteImageView firstCardIcon;
    public LMTextView firstCardRate;
    public LMTextView secondHeaderView;
    public LMTextView secondCardValue;
    public RemoteImageView secondCardIcon;
    public LMTextView secondCardRate;
    public LMTextView emptyTipView;
    public RemoteImageView rankIcon;
    public LMTextView rankText;
    public RecyclerView itemList;
    public RewardListAdapter rewardAdapter;

    public String roomId;
    public String anchorId;

    public List<KeyValue> items;

    public RemoteImageView focusView;
    /**
     * Each card's rate comes from a pair: firstTotal/firstCount and secondValue/secondTotal. Both
     * halves of a pair should be set before a refresh method or notifyListener runs.
     */
    public int firstTotal;

    public ViewGroup contentContainer;
    public Button firstCardButton;
    public Button secondCardButton;
    public int firstCount;
    public int secondCount;
    public int secondTotal;
    public int secondValue;

    public String unitText;
    public String rateUnit;
    /**
     * notifyListener compares this against each reward item's startIndex; a value of 0 or less
     * turns the reward check off.
     */
    public int threshold;
    public ProgressBar loadingBar;
    public ArrayList<TextSpan> rewardList;

    /**
     * Sets the tab flag when either card's rate is positive or any reward qualifies, and clears it
     * otherwise. Example: firstTotal 150 and firstCount 60 give 150/60 = 2 by integer division, so
     * the flag is set even with no rewards.
     */
    public static void notifyListener(AnchorExcitationFragment fragment) {
        // A zero divisor yields 0 instead of throwing ArithmeticException.
        int normalTabValue = fragment.firstCount == 0 ? 0 : fragment.firstTotal / fragment.firstCount;
        int editorTabValue = fragment.secondTotal == 0 ? 0 : fragment.secondValue / fragment.secondTotal;
        boolean rewardFlag = false;
        if (fragment.rewardList != null && fragment.rewardList.size() > 0 && fragment.threshold > 0) {
            for (TextSpan entity : fragment.rewardList) {
                if (entity == null) {
                    continue;
                }
                // Only items whose kind is not 1 count, and such an item qualifies when startIndex
                // is at most threshold. With threshold 5, startIndex 5 qualifies and 6 does not.
                if (entity.kind != 1 && entity.startIndex <= fragment.threshold) {
                    rewardFlag = true;
                    break;
                }
            }
        }
        if (normalTabValue > 0 || editorTabValue > 0 || rewardFlag) {
            // The listener is cast without a check, so it must be a ChannelTabFragment; a null
            // listener skips the update.
            if (fragment.listener != null) {
                ((ChannelTabFragment) fragment.listener).updateTabFlag(true, fragment.tabIndex);
            }
        } else {
            if (fragment.listener != null) {
                ((ChannelTabFragment) fragment.listener).updateTabFlag(false, fragment.tabIndex);
            }
        }
    }

    /**
     * Type 1 is the first card and type 2 the second. The tapped button is disabled while the
     * request is in flight; any other type sends the request without touching a button.
     */
    public static void requestExcitation(AnchorExcitationFragment fragment, int type) {
        if (type == 1) {
            fragment.firstCardButton.setEnabled(false);
        } else if (type == 2) {
            fragment.secondCardButton.setEnabled(false);
        }
        ExcitationCallback callback = new ExcitationCallback(fragment, type);
        int guardFlag = DateGuard.DEFAULT_STATE;
        // The response reaches ExcitationCallback, which holds this fragment and the type, through
        // ConfigResponseListener.
        HttpManager.getInstance().execute(new CountConfig(fragment.roomId, type, new ConfigResponseListener(callback)));
    }

    /**
     * value is a card's rate. A value of 0 or less disables the button with one text color; a
     * positive value enables it with -1.
     */
    public final void updateButtonState(int value, Button button) {
        if (value <= 0) {
            button.setEnabled(false);
            button.setTextColor(-5263441);
        } else {
            button.setEnabled(true);
            button.setTextColor(-1);
        }
    }

    public final void refreshSecondStats() {
        // The value text is secondValue plus a one-character suffix, and secondTotal goes to
        // PaintFactory for the count part.
        PaintFactory.setCountText(new StringBuilder().append(secondValue).append(xorDecode(new byte[]{-128}, new byte[]{-81, 108})), secondTotal, secondCardValue);
        secondCardIcon.loadImage(unitText, 0);
        // Example: secondValue 7 and secondTotal 3 give a rate of 2, which enables the button;
        // secondTotal 0 gives 0 and disables it.
        int value = secondTotal == 0 ? 0 : secondValue / secondTotal;
        TextHelper.setAppTextFromAppend(new StringBuilder().append(value).append(" "), rateUnit, secondCardRate);
        updateButtonState(value, secondCardButton);
    }

    public final void refreshFirstStats() {
        firstCard.setSrcResIdAndShow(R.drawable.bma);
        // Both numbers are divided by 60 with integer division and joined by a one-character
        // separator. For example, firstTotal 150 and firstCount 120 both show 2.
        firstCardValue.setAppText(new StringBuilder().append(firstTotal / 60).append(xorDecode(new byte[]{46}, new byte[]{1, -94})).append(firstCount / 60).toString());
        firstCardIcon.loadImage(unitText, 0);
        // With firstTotal 150 and firstCount 120 the rate is 1, so the first button is enabled.
        int value = firstCount == 0 ? 0 : firstTotal / firstCount;
        TextHelper.setAppTextFromAppend(new StringBuilder().append(value).append(" "), rateUnit, firstCardRate);
        updateButtonState(value, firstCardButton);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when contentView is null, so a retained fragment gets back the same view
        // tree when its view is recreated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ajz, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, roomId and anchorId keep their current values, which are null on a
        // new instance, and those go into the data request unchanged.
        if (args != null) {
            roomId = args.getString(ARG_PRIMARY_KEY);
            anchorId = args.getString(ARG_SECONDARY_KEY);
        }
        contentContainer = (ViewGroup) view.findViewById(R.id.azc);
        focusView = (RemoteImageView) view.findViewById(R.id.cs);
        // This image takes focus, and the grid below is made non-focusable so it cannot take focus
        // instead.
        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
        titleView = (LMTextView) view.findViewById(R.id.cq);
        subtitleView = (LMTextView) view.findViewById(R.id.cp);
        ViewGroup firstCardContainer = (ViewGroup) view.findViewById(R.id.co);
        // Both cards use the same child ids, so each lookup is limited to its own container to get
        // separate views.
        firstCard = (RemoteImageView) firstCardContainer.findViewById(R.id.fjn);
        firstCardValue = (LMTextView) firstCardContainer.findViewById(R.id.fjt);
        firstCardIcon = (RemoteImageView) firstCardContainer.findViewById(R.id.right_icon);
        firstCardRate = (LMTextView) firstCardContainer.findViewById(R.id.iky);
        firstCardButton = (Button) firstCardContainer.findViewById(R.id.bbp);

        secondHeaderView = (LMTextView) view.findViewById(R.id.cm);
        ViewGroup secondCardContainer = (ViewGroup) view.findViewById(R.id.cl);
        secondCardValue = (LMTextView) secondCardContainer.findViewById(R.id.fjt);
        secondCardIcon = (RemoteImageView) secondCardContainer.findViewById(R.id.right_icon);
        secondCardRate = (LMTextView) secondCardContainer.findViewById(R.id.iky);
        secondCardButton = (Button) secondCardContainer.findViewById(R.id.bbp);

        emptyTipView = (LMTextView) view.findViewById(R.id.gse);
        rankIcon = (RemoteImageView) view.findViewById(R.id.bbq);
        rankText = (LMTextView) view.findViewById(R.id.bbr);
        itemList = (RecyclerView) view.findViewById(R.id.cn);
        loadingBar = (ProgressBar) view.findViewById(R.id.cr);

        // The content is hidden and the loading bar is shown before the data request goes out.
        contentContainer.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        firstCardButton.setOnClickListener(new AnchorTabOneClickListener(this));
        secondCardButton.setOnClickListener(new AnchorTabTwoClickListener(this));
        rewardAdapter = new RewardListAdapter(getActivity(), new AnchorBuyClickListener(this));
        itemList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The divider is 1dp rounded to pixels, and its final argument matches the grid's span
        // count of 3.
        itemList.addItemDecoration(new DividerDecoration(getActivity(), ScreenUtils.dpToPixelsRounded(1.0F), -1865165869, 3));
        // A null item animator means rebinding items plays no change animation.
        itemList.setItemAnimator(null);
        itemList.setAdapter(rewardAdapter);
        itemList.setHasFixedSize(true);
        itemList.setNestedScrollingEnabled(false);
        itemList.setFocusable(false);
        itemList.setFocusableInTouchMode(false);
        loadingBar.setVisibility(View.VISIBLE);

        AnchorDataCallback callback = new AnchorDataCallback(this);
        int guardFlag = DateGuard.DEFAULT_STATE;
        // The request carries roomId and anchorId; its result reaches AnchorDataCallback, which
        // holds this fragment, through SimpleResultCallback.
        NestedConfig request = new NestedConfig(roomId, anchorId, new SimpleResultCallback(callback));
        HttpManager.getInstance().execute(request);
    }
}
