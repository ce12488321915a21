/*
 * Shows the fragment's hint view when the given info is vip and makes it invisible otherwise;
 * INVISIBLE keeps the view's layout space, unlike GONE.
 */
package app.call.callbacks;

import android.view.View;

import app.dialog6.InfoLoader;
import com.misatec.fragment.ChatCallWorkSpaceFragment;

public class WorkSpaceVisibilityTask implements Runnable {
    public final ChatCallWorkSpaceFragment fragment;
    public final InfoLoader.InfoData state;

    public WorkSpaceVisibilityTask(ChatCallWorkSpaceFragment fragment, InfoLoader.InfoData state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void run() {
        if (state.vip) {
            fragment.hintView.setVisibility(View.VISIBLE);
        } else {
            fragment.hintView.setVisibility(View.INVISIBLE);
        }
    }
}
