/*
 * Dialog fragment that shows one cake round by swapping child pages (begin, running, history) in
 * one container view. onCreate reads the cake bean, anchor id, anchor name and self flag from the
 * arguments. It then adds the begin page when the status is 1, or the running page when the cake
 * is running, and starts observing the view model's dialog data. Pages are built on first request
 * and cached in fields, so later requests reuse the same instance; getFinishedFragment clears the
 * running cache to force a new one. Callbacks handed to child pages hold this dialog so that their
 * events come back to it.
 */
package com.galvatix.video.chat.presenter.anniversarycake;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeBeginFragment;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeHistoryListFragment;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeRewardFragment;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeRuleFragment;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeRunningFragment;
import com.galvatix.video.chat.presenter.anniversarycake.viewmodel.AnniversaryCakeDialogViewModel;
import com.plusme.live.R;

import game.h5.dialog.MultiCallbackListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.observer.DispatchObserver;
import app.util.CryptoTables;
import app.util.StatsReporter;

public class AnniversaryCakeDialog extends LMDialogFragmentProxy {

    /**
     * Argument keys read in onCreate; AnniversaryCakePresenter.showDialog writes its bundle with
     * keys from the same table call.
     */
    public static final String KEY_CAKE_BEAN = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ANCHOR_ID = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ANCHOR_NAME = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String KEY_IS_SELF = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});

    /**
     * Fragment tag the presenter passes to show2.
     */
    public static final String TAG = "AnniversaryCakeDialog";

    public BaseFra baseFragment;
    public AnniversaryCakeRunningFragment runningFragment;
    public AnniversaryCakeBeginFragment beginFragment;
    public AnniversaryCakeRewardFragment rewardFragment;
    public AnniversaryCakeDialogViewModel viewModel;
    public boolean isSelf = false;
    public AnniversaryCakeRuleFragment ruleFragment;
    public AnniversaryCakeBean cakeBean;
    public String anchorId;
    public String anchorName;
    public AnniversaryCakeHistoryListFragment historyFragment;

    public final AtomicBoolean pending = new AtomicBoolean(false);
    /** Set once the cake's state has been delivered, whatever it was. */
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * The presenter sets this to its own callback object before showing the dialog.
     */
    public DialogListener listener;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // 异或解码弹窗标识
        byte[] idBytes = {};
        byte[] keyByte = {88, -79};
        int length = idBytes.length;
        int keyLength = keyByte.length;
        int index = 0;
        int keyIndex = 0;
        // The key index wraps after the last key byte, so byte i is XORed with key byte i mod 2.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            idBytes[index] ^= keyByte[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;

        builder.id = new String(idBytes, charset);
        builder.setLayoutRes(R.layout.pj);
        builder.windowAnimations = R.style.akb;
        builder.setCanceledOnTouchOutside(false);
        builder.amount = 0.8f;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow()).setSize(-1, -2);
        // Calling NewInstanceFactory.create directly makes a plain new instance that is not kept
        // in a ViewModelStore, so it does not outlive this dialog instance.
        this.viewModel = new ViewModelProvider.NewInstanceFactory().create(AnniversaryCakeDialogViewModel.class);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: cakeBean stays null and isSelf stays
        // false, so no page is added below.
        if (null != bundle) {
            cakeBean = bundle.getParcelable(KEY_CAKE_BEAN);
            anchorId = bundle.getString(KEY_ANCHOR_ID);
            anchorName = bundle.getString(KEY_ANCHOR_NAME);
            isSelf = bundle.getBoolean(KEY_IS_SELF);
        }
        // Status 1 is checked before isRunning. If neither holds, no page is added here.
        if (cakeBean != null) {
            if (cakeBean.status == 1) {
                // commitAllowingStateLoss lets the add go through even after state has been saved;
                // the change is then not restored with that state.
                getFragmentManager().beginTransaction()
                        .add(R.id.cfq, createBeginFragment())
                        .commitAllowingStateLoss();
            } else if (cakeBean.isRunning()) {
                getFragmentManager().beginTransaction()
                        .add(R.id.cfq, createRunningFragment())
                        .commitAllowingStateLoss();
            }
        }
        // LiveData delivers updates to this observer only while the dialog is at least started,
        // and stops for good once it is destroyed.
        this.viewModel.cakeDialogData.observe(this, new DispatchObserver(this, 7));
        StatsReporter.report(14001, "");
    }

    /**
     * Returns the cached page if there is one. A new page captures the cakeBean of that moment in
     * its arguments, so later changes to the field do not reach an existing page.
     */
    public final AnniversaryCakeBeginFragment createBeginFragment() {
        if (beginFragment != null) {
            return beginFragment;
        }
        AnniversaryCakeBean cakeBean = this.cakeBean;
        AnniversaryCakeBeginFragment.BeginCallback listener = new AnniversaryCakeBeginFragment.BeginCallback() {
        };
        AnniversaryCakeBeginFragment fragment = new AnniversaryCakeBeginFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AnniversaryCakeBeginFragment.KEY_CAKE_BEAN, cakeBean);
        fragment.setArguments(bundle);
        fragment.callback = listener;
        beginFragment = fragment;
        return fragment;
    }

    /**
     * Same caching as the begin page; its callback is a RunningHandler that points back to this
     * dialog.
     */
    public final AnniversaryCakeRunningFragment createRunningFragment() {
        if (runningFragment != null) {
            return runningFragment;
        }
        AnniversaryCakeBean cakeBean = this.cakeBean;
        AnniversaryCakeRunningFragment.RunningCallback callback = new RunningHandler(this);
        AnniversaryCakeRunningFragment fragment = new AnniversaryCakeRunningFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AnniversaryCakeRunningFragment.beanArgKey, cakeBean);
        fragment.setArguments(bundle);
        fragment.callback = callback;
        runningFragment = fragment;
        return fragment;
    }

    /** The page of a round whose cakes are all taken: a running page of the cake with none left. */
    public final AnniversaryCakeRunningFragment getFinishedFragment() {
        // A null bean skips the count change, but a new running page is still built.
        if (cakeBean != null) {
            cakeBean.remainCount = "0";
        }
        // Clearing the cache is what makes createRunningFragment build a fresh page carrying the
        // zero count, instead of returning the old page.
        runningFragment = null;
        return createRunningFragment();
    }


    /**
     * Replaces whatever page sits in the container with the history list. The list is built once
     * with the anchor id and name and cached on the dialog. Pages that were replaced stay
     * referenced by their cache fields.
     */
    public static void showHistory(AnniversaryCakeDialog dialog) {
        FragmentTransaction fragmentTransaction = dialog.getFragmentManager().beginTransaction();
        AnniversaryCakeHistoryListFragment historyFragment = dialog.historyFragment;
        if (historyFragment == null) {
            String anchorId = dialog.anchorId;
            String anchorName = dialog.anchorName;
            MultiCallbackListener callback = new MultiCallbackListener(dialog, 3);
            historyFragment = new AnniversaryCakeHistoryListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AnniversaryCakeHistoryListFragment.KEY_ANCHOR_ID, anchorId);
            bundle.putString(AnniversaryCakeHistoryListFragment.KEY_ANCHOR_NAME, anchorName);
            historyFragment.setArguments(bundle);
            historyFragment.callback = callback;
            dialog.historyFragment = historyFragment;
        }
        fragmentTransaction.replace(R.id.cfq, historyFragment).commitAllowingStateLoss();
    }

    public interface DialogListener {
    }

    /** Hands the running fragment's clicks to the dialog that shows it. */
    public static final class RunningHandler implements AnniversaryCakeRunningFragment.RunningCallback {
        /**
         * The dialog that this handler's callbacks refer to.
         */
        public final AnniversaryCakeDialog this$0;

        public RunningHandler(AnniversaryCakeDialog dialog) {
            this.this$0 = dialog;
        }
    }
}
