package com.beldetia.legion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.beldetia.legion.viewmodel.LegionHomeFragmentViewModel;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionHomeDetailModel;
import com.beldetia.live.uicommon.databinding.FragmentLegionHomeDetailsLayoutBinding;
import com.plusme.live.R;

import app.album.listener.ResultObserver;
import app.chat.util.ChatUtils;
import app.guard.ResultInfo;
import app.media2.ResultCallback;

/**
 * The home tab of a legion's details: loads the legion's details (again on each reloadEvent), keeps
 * them and the legion's basic info, shows its name and notice, and tells loadedCallback the answer.
 */
public class LegionHomeDetailsFragment extends Fragment {
    public static final String KEY_LEGION_ID = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{20, 60});
    public static final String KEY_TAB_INDEX = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-84, 88});

    public FragmentLegionHomeDetailsLayoutBinding binding;
    public LegionHomeFragmentViewModel viewModel;
    public String legionId = "";
    public int tabIndex;
    public LegionHomeDetailModel detailModel;
    public LegionBasicInfo basicInfo;
    public ResultCallback loadedCallback;
    public TextView nameView;
    public TextView noticeView;
    public final MutableLiveData<Void> reloadEvent = new MutableLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String id = args.getString(KEY_LEGION_ID);
            legionId = id == null ? "" : id;
            tabIndex = args.getInt(KEY_TAB_INDEX, 0);
        }
        viewModel = new ViewModelProvider(this).get(LegionHomeFragmentViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.ama, container, false);
        View root = binding.getRoot();
        nameView = root.findViewById(R.id.legion_home_name);
        noticeView = root.findViewById(R.id.legion_home_notice);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.detailLiveData.observe(getViewLifecycleOwner(), new Observer<ResultInfo>() {
            @Override
            public void onChanged(ResultInfo resultInfo) {
                onDetailLoaded(resultInfo);
            }
        });
        reloadEvent.observe(getViewLifecycleOwner(), new ResultObserver(this, 5));
        reloadEvent.setValue(null);
    }

    public void onDetailLoaded(ResultInfo resultInfo) {
        if (resultInfo.code == 1 && resultInfo.data instanceof LegionHomeDetailModel) {
            LegionHomeDetailModel model = (LegionHomeDetailModel) resultInfo.data;
            detailModel = model;
            LegionBasicInfo info = new LegionBasicInfo();
            info.legionId = model.legionId;
            info.id = model.legionId;
            info.legionName = model.legionName;
            info.name = model.legionName;
            info.avatar = model.avatar;
            info.notice = model.notice;
            info.introduction = model.introduction;
            info.ownerId = model.ownerId;
            info.ownerName = model.ownerName;
            info.createTime = model.createTime;
            info.status = model.status;
            basicInfo = info;
            if (nameView != null) {
                nameView.setText(model.legionName);
                noticeView.setText(model.notice);
            }
        }
        if (loadedCallback != null) {
            loadedCallback.onResult(resultInfo.code, resultInfo.data);
        }
    }
}
