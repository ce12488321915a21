package app.main;

import android.os.Bundle;

import com.plusme.live.R;

import app.live.room.BaseActivity;
import app.share.LivePrepareFragment;
import app.share.PhotoPickFragment;

// Starting a live: the cover photo is picked first, then the stage page prepares the live
public class StartLiveActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fhy, new PhotoPickFragment()).commitAllowingStateLoss();
        }
    }

    // Called once the cover is uploaded: the stage page takes the picker's place
    public void initStagePage() {
        if (isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fhy, new LivePrepareFragment()).commitAllowingStateLoss();
    }
}
