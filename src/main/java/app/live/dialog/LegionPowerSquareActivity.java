/*
 * Hosts a LegionPowerSquareFragment in a container layout. onCreate binds the layout and creates
 * the view model first, then adds the fragment, and last observes the view model's close event
 * through a DispatchObserver.
 */
package app.live.dialog;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.beldetia.legion.fragment.LegionPowerSquareFragment;
import com.beldetia.legion.viewmodel.LegionPowerSquareActViewModel;
import com.beldetia.live.uicommon.databinding.ActivityFragmentContainerLayoutBinding;
import com.plusme.live.R;

import app.observer.DispatchObserver;
import ui.statusbar.StatusBarHelper;

public class LegionPowerSquareActivity extends LegionBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public LegionPowerSquareActViewModel viewModel;

    /**
     * Any context that is not an AppCompatActivity, such as an application context, gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside an
     * activity.
     */
    public static void launch(Context context) {
        final Intent intent = new Intent(context, LegionPowerSquareActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void bindLayout() {
        StatusBarHelper.setStatusBarColor(this, -15460577);
        dismissOnTouchOutside = true;

        ActivityFragmentContainerLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.dz);
        // The view model must exist before setViewModel here and before observeViewModel reads its
        // closeEvent.
        viewModel = new ViewModelProvider(this).get(LegionPowerSquareActViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void observeViewModel() {
        viewModel.closeEvent.observe(this, new DispatchObserver(this, 20));
    }

    @Override
    public void loadData() {
        LegionPowerSquareFragment legionPowerSquareFragment = new LegionPowerSquareFragment();
        // commitAllowingStateLoss lets the add go through even after state was saved, so the
        // fragment may be missing after a restore.
        getSupportFragmentManager().beginTransaction().add(R.id.chj, legionPowerSquareFragment).commitAllowingStateLoss();
    }
}
