/*
 * Runs the same two-item card flow as NorviLorTestBDialog, hosted as a fragment. onCreate reads
 * the card from the arguments, onCreateView inflates the layout, and onViewCreated binds the items
 * to their callbacks, creates the view model, starts fetchStatus and observes rewardLiveData.
 * startCharge and startExchange match the dialog versions but use this fragment's own view
 * lifecycle and context, and they reuse the dialog's Listener type.
 */
package com.galvatix.video.chat.presenter.norvilor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.picker.NorviLorView;
import dispatch.ObserverDispatcher;
import app.album.listener.ResultObserver;
import app.observer.DispatchObserver;
import app.guard.ResultInfo;
import app.session.UserManager;
import app.norvilor.NorviLorTestBFragmentCallback;
import app.norvilor.NorviLorTestBFragmentCallbackAlt;
import app.widget.ShapeImageView;

import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;
import com.galvatix.video.chat.presenter.norvilor.viewmodel.NorviLorViewModel;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NorviLorTestBFragment extends BaseFra {

    public NorviLorTestBDialog.Listener listener;
    public String sourceTag;
    public int cardStatus;

    public NorviLorInfoBean cardInfo;
    /**
     * Bundle key for cardInfo, assigned in the static block. The caller must put the parcel under
     * this key.
     */
    public static String ARG_KEY;

    public ProgressBar progressBar;

    public NorviLorView firstItem;
    public NorviLorView secondItem;
    public NorviLorViewModel norviLorViewModel;

    /**
     * Observers for rewardLiveData, infoLiveData and claimLiveData. Each is attached with this
     * fragment's view lifecycle as owner.
     */
    public final Observer<ResultInfo> loadObserver = new ResultObserver(this, 19);

    public final Observer<ResultInfo> chargeObserver = new ObserverDispatcher(this, 15);

    public final Observer<ResultInfo> exchangeObserver = new DispatchObserver(this, 18);

    static {
        byte[] keyBytes = {};
        byte[] keyMask = {62, -123};
        int length = keyBytes.length;
        int maskLength = keyMask.length;
        int index = 0;
        int maskIndex = 0;
        // Byte i is XORed with keyMask[i % 2] and the result is read as UTF-8.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[index] ^= keyMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ARG_KEY = new String(keyBytes, charset);
    }

    /**
     * Call only after onViewCreated: before that, norviLorViewModel is unset and
     * getViewLifecycleOwner throws. The observer is attached before fetchInfo.
     */
    public static void startCharge(NorviLorTestBFragment fragment, int price) {
        fragment.norviLorViewModel.infoLiveData.observe(fragment.getViewLifecycleOwner(), fragment.chargeObserver);
        fragment.norviLorViewModel.fetchInfo(androidx.appcompat.view.menu.a_2.h(price, ""), fragment.sourceTag);
    }

    public static void startExchange(NorviLorTestBFragment fragment, int price) {
        // A price above the balance, for example 40 against 25, passes dvi to a_2.x and calls
        // onRechargeNeeded. An equal price proceeds to fetchRewards.
        if (price > UserManager.instance.getCurrentUser().balance) {
            androidx.appcompat.view.menu.a_2.x(R.string.dvi, fragment.getContext(), 0);
            NorviLorTestBDialog.Listener listener = fragment.listener;
            if (listener != null) {
                listener.onRechargeNeeded();
            }
        } else {
            fragment.norviLorViewModel.claimLiveData.observe(fragment.getViewLifecycleOwner(), fragment.exchangeObserver);
            fragment.norviLorViewModel.fetchRewards(androidx.appcompat.view.menu.a_2.h(price, ""), fragment.sourceTag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read before any view exists, so cardInfo is ready when the view is
        // built.
        Bundle args = getArguments();
        if (args != null) {
            cardInfo = args.getParcelable(ARG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anv, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstItem = view.findViewById(R.id.eyj);
        secondItem = view.findViewById(R.id.eyl);
        progressBar = view.findViewById(R.id.hgl);
        ShapeImageView closeButton = view.findViewById(R.id.egb);

        firstItem.setItemToDialogListener(new NorviLorTestBFragmentCallback(this));
        secondItem.setItemToDialogListener(new NorviLorTestBFragmentCallbackAlt(this));

        // NewInstanceFactory builds a plain instance that no ViewModelStore keeps, so each
        // onViewCreated creates a new one.
        norviLorViewModel = new ViewModelProvider.NewInstanceFactory().create(NorviLorViewModel.class);
        progressBar.setVisibility(View.VISIBLE);
        norviLorViewModel.fetchStatus();
        // Bound to the view lifecycle, so the observer detaches when the view is destroyed and is
        // added again on the next onViewCreated.
        norviLorViewModel.rewardLiveData.observe(getViewLifecycleOwner(), loadObserver);
    }
}
