package com.galvatix.video.chat.presenter.norvilor;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.guard.ResultInfo;
import app.norvilor.NorviLorRuleClickListener;
import app.observer.DispatchObserver;

import com.google.android.material.tabs.TabLayout;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;
import com.galvatix.video.chat.presenter.norvilor.viewmodel.NorviLorViewModel;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 周卡弹窗: the weekly cards in a pager, one page per card (at most two). The cards are loaded on
 * creation; DispatchObserver (case 15) fills the pages from the reply.
 */
public class NorviLorDialog extends LMDialogFragmentProxy {

    public static final String TAG = "NorviLorDialog";

    /** The pager's pages and their titles. */
    public enum PageTab {
        FIRST(R.string.norvilor_tab_first),
        SECOND(R.string.norvilor_tab_second);

        public final int strResId;

        PageTab(int strResId) {
            this.strResId = strResId;
        }
    }

    /** Hears a card page: its two actions and the closing of the dialog. */
    public interface NorviLorDialogListener {
        void onPrimaryAction();

        void onSecondaryAction(String type, int number);

        void onDismiss();
    }

    public String sourceTag;
    public NorviLorInfoBean cardInfo;
    public final List<Fragment> fragments = new ArrayList<>();
    public NorviLorFragment firstFragment;
    public NorviLorFragment secondFragment;
    public LMDialogFragmentProxy ruleDialog;

    public View loadingView;
    public View contentView;
    public View tabDivider;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public NorviLorViewModel norviLorViewModel;

    public final Observer<ResultInfo> loadObserver = new DispatchObserver(this, 15);

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.tag = TAG;
        builder.setLayout(R.layout.norvilor_dialog);
        builder.gravity = Gravity.BOTTOM;
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper window = (WindowHelper) getWindow2();
        window.setSize(-1, LayoutParams.WRAP_CONTENT);

        loadingView = findViewById2(R.id.norvilor_loading);
        contentView = findViewById2(R.id.norvilor_content);
        tabDivider = findViewById2(R.id.norvilor_tab_divider);
        tabLayout = findViewById2(R.id.norvilor_tabs);
        viewPager = findViewById2(R.id.norvilor_pager);
        findViewById2(R.id.norvilor_rule).setOnClickListener(new NorviLorRuleClickListener(this));

        norviLorViewModel = new ViewModelProvider.NewInstanceFactory().create(NorviLorViewModel.class);
        loadingView.setVisibility(View.VISIBLE);
        norviLorViewModel.rewardLiveData.observe(fragment.getViewLifecycleOwner(), loadObserver);
        norviLorViewModel.fetchStatus();
    }

    /** The manager that shows the dialogs opened from this one, such as the rule dialog. */
    public FragmentManager obtainFragmentManager() {
        return fragment.getParentFragmentManager();
    }
}
