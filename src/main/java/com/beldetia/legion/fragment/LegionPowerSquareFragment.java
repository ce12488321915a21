package com.beldetia.legion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.beldetia.legion.viewmodel.LegionPowerSquareViewModel;
import com.beldetia.live.uicommon.databinding.FragmentPowerSquareLayoutBinding;
import com.plusme.live.R;

import app.observer.DispatchObserver;
import app.widget.RemoteImageView;

/**
 * The legion power square: the count of the unfinished legions and up to three of their avatars,
 * loaded once the page shows, above the legion rankings and the suggested legions; the views follow
 * the view model's fields.
 */
public class LegionPowerSquareFragment extends Fragment {
    public FragmentPowerSquareLayoutBinding binding;
    public LegionPowerSquareViewModel viewModel;
    public View summaryView;
    public TextView countView;
    public RemoteImageView firstAvatarView;
    public RemoteImageView secondAvatarView;
    public RemoteImageView thirdAvatarView;

    public final Observable.OnPropertyChangedCallback fieldCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            bindFields();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.amy, container, false);
        View root = binding.getRoot();
        summaryView = root.findViewById(R.id.power_square_summary);
        countView = root.findViewById(R.id.power_square_count);
        firstAvatarView = root.findViewById(R.id.power_square_avatar_first);
        secondAvatarView = root.findViewById(R.id.power_square_avatar_second);
        thirdAvatarView = root.findViewById(R.id.power_square_avatar_third);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(LegionPowerSquareViewModel.class);
        viewModel.countText.addOnPropertyChangedCallback(fieldCallback);
        viewModel.hasData.addOnPropertyChangedCallback(fieldCallback);
        viewModel.firstAvatar.addOnPropertyChangedCallback(fieldCallback);
        viewModel.secondAvatar.addOnPropertyChangedCallback(fieldCallback);
        viewModel.thirdAvatar.addOnPropertyChangedCallback(fieldCallback);
        viewModel.noFinishLiveData.observe(getViewLifecycleOwner(), new DispatchObserver(this, 3));
        bindFields();
        viewModel.load();
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.power_square_rankings, new LegionRankingsFragment())
                    .add(R.id.power_square_suggested, new LegionSuggestedFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        if (viewModel != null) {
            viewModel.countText.removeOnPropertyChangedCallback(fieldCallback);
            viewModel.hasData.removeOnPropertyChangedCallback(fieldCallback);
            viewModel.firstAvatar.removeOnPropertyChangedCallback(fieldCallback);
            viewModel.secondAvatar.removeOnPropertyChangedCallback(fieldCallback);
            viewModel.thirdAvatar.removeOnPropertyChangedCallback(fieldCallback);
        }
        super.onDestroyView();
    }

    public void bindFields() {
        if (countView == null || viewModel == null) {
            return;
        }
        countView.setText(viewModel.countText.get());
        summaryView.setVisibility(viewModel.hasData.get() ? View.VISIBLE : View.GONE);
        bindAvatar(firstAvatarView, viewModel.firstAvatar.get());
        bindAvatar(secondAvatarView, viewModel.secondAvatar.get());
        bindAvatar(thirdAvatarView, viewModel.thirdAvatar.get());
    }

    private static void bindAvatar(RemoteImageView view, String url) {
        if (url == null || url.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.displayImage(url, -1);
        }
    }
}
