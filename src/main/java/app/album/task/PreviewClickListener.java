/*
 * Opens the selection preview when at least one item is selected. It removes any existing fragment
 * under the preview tag and creates a new AlbumPreviewFragment starting at index 0 with a
 * SelectBarPreviewCallback. It then adds the fragment to the bar's fragment manager and puts it on
 * the back stack. The click is tracked whether or not a preview opened.
 */
package app.album.task;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.album.preview.AlbumPreviewFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 预览按钮的点击监听器，仅在有选中项时打开预览。
 */
public class PreviewClickListener implements View.OnClickListener {

    /**
     * 所属的选择栏控制器。
     */
    public final AlbumSelectBarController owner;

    /**
     * 构造函数，初始化选择栏控制器的引用。
     *
     * @param owner 所属的选择栏控制器
     */
    public PreviewClickListener(AlbumSelectBarController owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AlbumSelectBarController manager = this.owner;
        if (manager.viewModel.selectedItems.size() > 0) {
            FragmentManager fm = manager.fragmentManager;
            String tag = AlbumPreviewFragment.TAG;
            Fragment fragment = fm.findFragmentByTag(tag);
            // Removing the old instance first leaves only one fragment under the preview tag, so
            // later findFragmentByTag lookups return the new one.
            if (fragment != null) {
                AlbumSelectBarController mgr2 = this.owner;
                mgr2.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            SelectBarPreviewCallback previewCallback = new SelectBarPreviewCallback(this.owner);
            AlbumPreviewFragment previewFragment = new AlbumPreviewFragment();
            previewFragment.callback = previewCallback;
            Bundle bundle = new Bundle();
            bundle.putInt(AlbumPreviewFragment.ARG_CURRENT_INDEX, 0);
            previewFragment.setArguments(bundle);

            FragmentTransaction transaction = this.owner.fragmentManager.beginTransaction();
            transaction.add(R.id.hsz, previewFragment, tag);
            // The back-stack entry is what lets SelectBarPreviewCallback.onCancel close the
            // preview with popBackStack; commitAllowingStateLoss lets the commit proceed even
            // after state has been saved.
            transaction.addToBackStack(null).commitAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
