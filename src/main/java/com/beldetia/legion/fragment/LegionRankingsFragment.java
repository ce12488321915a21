package com.beldetia.legion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.beldetia.live.uicommon.databinding.FragmentLegionRankingsLayoutBinding;
import com.plusme.live.R;

import app.observer.DispatchObserver;
import dispatch.ObserverDispatcher;

/**
 * The legion rankings page: two tabs, each showing a rankings list of its type in the container.
 */
public class LegionRankingsFragment extends Fragment {
    public FragmentLegionRankingsLayoutBinding binding;
    public LegionOuterRankingsFragment firstFragment;
    public LegionOuterRankingsFragment secondFragment;
    public Fragment currentFragment;
    public final MutableLiveData<Void> firstTabEvent = new MutableLiveData<>();
    public final MutableLiveData<Void> secondTabEvent = new MutableLiveData<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.amb, container, false);
        View root = binding.getRoot();
        root.findViewById(R.id.legion_tab_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTabEvent.setValue(null);
            }
        });
        root.findViewById(R.id.legion_tab_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondTabEvent.setValue(null);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (firstFragment == null) {
            firstFragment = new LegionOuterRankingsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(LegionOuterRankingsFragment.KEY_TYPE, 1);
            firstFragment.setArguments(bundle);
        }
        firstTabEvent.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 3));
        secondTabEvent.observe(getViewLifecycleOwner(), new DispatchObserver(this, 4));
        showFragment(firstFragment);
    }

    /** Shows the fragment in the container, hiding the one shown before. */
    public void showFragment(Fragment fragment) {
        if (fragment == null || fragment == currentFragment || !isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.legion_tab_container, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }
}
