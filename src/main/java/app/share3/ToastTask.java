/*
 * A task that shows a short toast with string resource jcf in the fragment's activity and then
 * hides the share controller's progress indicator.
 */
package app.share3;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util3.ToastUtils;

import com.plusme.live.R;

public class ToastTask implements Runnable{

    public final ShareController shareController;
    public final Fragment fragment;

    public ToastTask(ShareController shareController,
                     Fragment fragment) {
        this.shareController = shareController;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Unlike the other share tasks, this one does not check isRequestValid, so it runs
        // whatever state the request is in.
        ToastUtils.showToast(fragment.getActivity(), R.string.jcf, Toast.LENGTH_SHORT);
        shareController.hideProgress();
    }
}
