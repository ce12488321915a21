package app.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.plusme.live.R;

import app.live.room.BaseActivity;

// The stage page: a fragment such as a profile tab is shown over it, and the stage takes no touches meanwhile
public class StageActivity extends BaseActivity {

    public Fragment baseFragment;
    public View fragmentContainer;
    public View stageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);
        fragmentContainer = findViewById(R.id.fhy);
        stageView = fragmentContainer.getRootView();
    }

    public void setStageEnabled(boolean enabled) {
        if (stageView != null) {
            stageView.setEnabled(enabled);
        }
    }

    public void closeFragment() {
        setStageEnabled(true);
        if (baseFragment != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(baseFragment);
            trans.commitAllowingStateLoss();
            baseFragment = null;
            fragmentContainer.setVisibility(View.GONE);
        }
    }
}
