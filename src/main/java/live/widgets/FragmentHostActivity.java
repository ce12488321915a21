/*
 * Screen that hosts a BoostListFragment under a translucent full-screen status bar. The back
 * button finishes the activity, and a spacer view is pushed down by the status-bar height so
 * content starts below it.
 */
package live.widgets;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.live.room.BaseActivity;
import app.ui.dialog.FinishActivityClick;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

import ui.statusbar.StatusBarHelper;

public class FragmentHostActivity extends BaseActivity {

    public BitmapGuardImageView backButton;

    public View statusBarSpacer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        // 设置全面屏
        StatusBarHelper.setTranslucentStatusBar(this, false, 0);

        backButton = findViewById(R.id.qn);
        statusBarSpacer = findViewById(R.id.yw);

        backButton.setOnClickListener(new FinishActivityClick(this));

        // 设置状态栏撑开全面屏
        ViewGroup.LayoutParams layoutParams = statusBarSpacer.getLayoutParams(); // 获取控件的布局参数
        // The margin is set only when the spacer's parent gives it FrameLayout.LayoutParams; under
        // any other parent it stays as in the layout.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = StatusBarHelper.getStatusBarHeight(this);
        }

        BoostListFragment fragment = new BoostListFragment();

        // commitAllowingStateLoss does not throw if state was already saved; replace swaps out
        // whatever fragment the container holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.cnm, fragment).commitAllowingStateLoss();

    }
}
