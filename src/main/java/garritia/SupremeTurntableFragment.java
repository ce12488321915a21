/*
 * Supreme plate: it inflates and binds its own layout, creates a view model scoped to this
 * fragment and asks it for this plate's challenger gift and challenge info.
 */
package garritia;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.app.livesdk.databinding.FragmentSupremeLuckyTurntableLayoutBinding;
import com.beldetia.game.newluckyturnplate.viewmodel.LuckyTurntableViewModel;
import com.plusme.live.R;

import app.roulette.LuckyTurntableView;

/**
 * 特别幸运转盘 fragment
 */
public class SupremeTurntableFragment extends BaseTurntableFragment {

    public FragmentSupremeLuckyTurntableLayoutBinding binding;

    @Override
    public boolean isSupremeMode() {
        return true;
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.ane,null);
    }

    @Override
    public LuckyTurntableView getTurntable() {
        return binding.turntableView;
    }

    @Override
    public void bindViews(View root) {
        // onViewCreated calls this before it attaches the observers, so viewModel must be set
        // here.
        binding = (FragmentSupremeLuckyTurntableLayoutBinding) DataBindingUtil.bind(root);
        viewModel = new ViewModelProvider(this)
                .get("",LuckyTurntableViewModel.class);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        // true marks the request as the supreme plate's; the default fragment passes false.
        viewModel.requestChallengerGift(turnplateId,roomId,true);
        viewModel.requestChallengeInfo(turnplateId,roomId);
        // The wheel reports spin end and gift taps back to this fragment.
        binding.turntableView.setOnLuckyTurntableListener(this);
    }

    @Override
    public boolean isReadyToSpin() {
        // True while the disc spins, which makes startSpin ignore the tap.
        return binding.turntableView.disc.spinning;
    }

    @Override
    public void setLoading(boolean state) {
        binding.loadingView.setVisibility(state ? View.VISIBLE : View.GONE);
        binding.loadingBackground.setVisibility(state ? View.VISIBLE : View.GONE);
    }

}
