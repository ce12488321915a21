/*
 * Screen that places the content fragment into its container and gives it a DialogLauncher as
 * uploader, so results from the fragment open the finish dialog kept in infoDialog.
 */
package app.media.thumb;

import android.os.Bundle;

import com.plusme.live.R;

import app.live.room.BaseActivity;

public class HostActivity extends BaseActivity {
    public static final int MODE_DEFAULT;
    public ReportFragment contentFragment = new ReportFragment();
    /**
     * Stays null until DialogLauncher creates it on the first result.
     */
    public FinishDialogFragment infoDialog = null;

    static {
        MODE_DEFAULT = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk);
        this.contentFragment.uploader = new DialogLauncher(this);
        getSupportFragmentManager().beginTransaction().add(R.id.cns, this.contentFragment).commit();
    }
}
