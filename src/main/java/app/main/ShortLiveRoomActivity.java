package app.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.plusme.live.R;

import app.live.room.BaseActivity;

// A short-video live room: pages such as the rank page are shown over it in its fragment container
public class ShortLiveRoomActivity extends BaseActivity {

    public Fragment baseFragment;
    public View fragmentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);
        fragmentContainer = findViewById(R.id.fhy);
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(baseFragment).commitAllowingStateLoss();
            baseFragment = null;
            fragmentContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
