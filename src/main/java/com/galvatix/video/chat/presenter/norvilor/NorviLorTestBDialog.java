/*
 * Shows a top-anchored dialog with two NorviLorView items, a progress bar and a close button,
 * backed by its own NorviLorViewModel. onCreate reads the card from the arguments, binds the views
 * and their callbacks, starts fetchStatus and observes rewardLiveData with loadObserver.
 * startCharge and startExchange take a price and attach chargeObserver or exchangeObserver before
 * calling fetchInfo or fetchRewards. Listener lets the host react when the balance falls short.
 */
package com.galvatix.video.chat.presenter.norvilor;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.picker.NorviLorView;
import app.selvitec.ClickRouter;
import dispatch.ObserverDispatcher;
import app.album.listener.ResultObserver;
import app.observer.DispatchObserver;
import app.guard.ResultInfo;
import app.session.UserManager;
import app.norvilor.NorviLorTestBDialogCallback;
import app.norvilor.NorviLorTestBDialogCallbackAlt;
import app.widget.ShapeImageView;

import com.applovin.exoplayer2.e0;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;
import com.galvatix.video.chat.presenter.norvilor.viewmodel.NorviLorViewModel;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NorviLorTestBDialog extends LMDialogFragmentProxy {

    public Listener listener;
    public String sourceTag;
    public String message;
    public static final String TAG = "NorviLorTestBDialog";

    public NorviLorInfoBean cardInfo;
    /**
     * Bundle key used in onCreate to read cardInfo, assigned once in the static block.
     */
    public static String ARG_KEY;

    public ProgressBar progressBar;
    public ShapeImageView closeButton;
    public NorviLorView firstItem;
    public NorviLorView secondItem;
    public NorviLorViewModel norviLorViewModel;

    /**
     * One observer for each stream: rewardLiveData (load), infoLiveData (charge) and claimLiveData
     * (exchange). Each one is bound to the hosting fragment's view lifecycle when it is attached.
     */
    public final Observer<ResultInfo> loadObserver = new DispatchObserver(this, 17);

    public final Observer<ResultInfo> chargeObserver = new ResultObserver(this, 18);

    public final Observer<ResultInfo> exchangeObserver = new ObserverDispatcher(this, 14);

    static {
        byte[] keyBytes = {};
        byte[] keyMask = {61, -101};
        int length = keyBytes.length;
        int maskLength = keyMask.length;
        int index = 0;
        int maskIndex = 0;
        // Byte i is XORed with keyMask[i % 2], then the bytes are read as UTF-8.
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
     * Takes the dialog explicitly and attaches the observer before fetchInfo so the response is
     * delivered. onCreate must already have set norviLorViewModel, and the hosting fragment must
     * have a view.
     */
    public static void startCharge(NorviLorTestBDialog dialog, int price) {
        dialog.norviLorViewModel.infoLiveData.observe(dialog.fragment.getViewLifecycleOwner(), dialog.chargeObserver);
        dialog.norviLorViewModel.fetchInfo(androidx.appcompat.view.menu.a_2.h(price, ""), dialog.sourceTag);
    }

    public static void startExchange(NorviLorTestBDialog dialog, int price) {
        // The balance check is strict, so a price equal to the balance proceeds to fetchRewards.
        // Price 30 with balance 20 passes dvi to a_2.x and calls onRechargeNeeded when a listener
        // is set.
        if (price > UserManager.instance.getCurrentUser().balance) {
            androidx.appcompat.view.menu.a_2.x(R.string.dvi, dialog.context, 0);
            Listener listener = dialog.listener;
            if (listener != null) {
                listener.onRechargeNeeded();
            }
        } else {
            dialog.norviLorViewModel.claimLiveData.observe(dialog.fragment.getViewLifecycleOwner(), dialog.exchangeObserver);
            dialog.norviLorViewModel.fetchRewards(androidx.appcompat.view.menu.a_2.h(price, ""), dialog.sourceTag);
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        byte[] tagBytes = {};
        byte[] tagMask = {71, -45};
        int length = tagBytes.length;
        int maskLength = tagMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            tagBytes[index] ^= tagMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The dialog tag is built with the same repeating-mask XOR.
        builder.tag = new String(tagBytes, charset);
        builder.setLayout(R.layout.aci);
        // The dialog sits at the top, an outside touch cancels it, the window animation comes from
        // style ali, and e0.G is the show listener.
        builder.gravity = Gravity.TOP;
        builder.setCanceledOnTouchOutside(true);
        builder.onShowListener = e0.G;
        builder.windowAnimations = R.style.ali;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper window = (WindowHelper) getWindow2();
        // Width -1 is MATCH_PARENT, so the dialog spans the window while its height wraps the
        // content.
        window.setSize(-1, LayoutParams.WRAP_CONTENT);

        Bundle args = getArguments();
        if (args != null) {
            cardInfo = args.getParcelable(ARG_KEY);
        }
        firstItem = (NorviLorView) findViewById2(R.id.eyj);
        secondItem = (NorviLorView) findViewById2(R.id.eyl);
        progressBar = (ProgressBar) findViewById2(R.id.hgl);
        closeButton = (ShapeImageView) findViewById2(R.id.egb);
        firstItem.setItemToDialogListener(new NorviLorTestBDialogCallback(this));
        secondItem.setItemToDialogListener(new NorviLorTestBDialogCallbackAlt(this));
        // The close button is routed through ClickRouter, built with this dialog and 24.
        closeButton.setOnClickListener(new ClickRouter(this, 24));
        // 初始化 ViewModel
        norviLorViewModel = new ViewModelProvider.NewInstanceFactory().create(NorviLorViewModel.class);
        // The progress bar is shown before the status request starts.
        progressBar.setVisibility(View.VISIBLE);
        norviLorViewModel.fetchStatus();
        // Attached after fetchStatus. LiveData delivers its latest value when a new observer
        // becomes active, so a result set before this line is still seen.
        norviLorViewModel.rewardLiveData.observe(fragment.getViewLifecycleOwner(), loadObserver);
    }

    /**
     * Host callbacks. startExchange calls onRechargeNeeded when the price exceeds the balance.
     * onChargeAction takes details and a position and is not called within this class.
     */
    public interface Listener {
        void onRechargeNeeded();

        void onChargeAction(String details, int position);
    }
}
