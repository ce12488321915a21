package com.beldetia.legion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionHomeDetailModel;
import com.beldetia.live.uicommon.databinding.DialogFragmentLegionShareBinding;
import com.plusme.live.R;

/**
 * The dialog that shares a legion: it holds a LegionShareFragment for the legion of the details
 * handed in under ARG_HOME_DETAIL, and passes activity results on to it.
 */
public class LegionShareDialog extends DialogFragment {
    public static final String ARG_HOME_DETAIL = "home_detail";

    public DialogFragmentLegionShareBinding binding;
    public LegionHomeDetailModel homeDetail;
    public LegionShareFragment shareFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeDetail = getArguments().getParcelable(ARG_HOME_DETAIL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.te, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareFragment = new LegionShareFragment();
        if (homeDetail != null) {
            LegionBasicInfo info = new LegionBasicInfo();
            info.legionId = homeDetail.legionId;
            info.id = homeDetail.legionId;
            info.legionName = homeDetail.legionName;
            info.name = homeDetail.legionName;
            info.avatar = homeDetail.avatar;
            info.notice = homeDetail.notice;
            info.status = homeDetail.status;
            shareFragment.legionInfo = info;
        }
        getChildFragmentManager().beginTransaction().add(R.id.legion_share_container, shareFragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
