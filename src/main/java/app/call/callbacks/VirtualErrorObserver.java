/*
 * When the observed flag is true, switches the call controller, if present, to layout mode 1030
 * and shows the fragment's error message as a short toast.
 */
package app.call.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.util3.ToastUtils;

import com.misatec.fragment.InitiativeVirtualErrorCallFragment;

public class VirtualErrorObserver implements Observer {

    public final InitiativeVirtualErrorCallFragment fragment;

    public VirtualErrorObserver(InitiativeVirtualErrorCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object user) {
        // Unboxing needs a non-null Boolean; false returns without any change.
        Boolean userType = (Boolean) user;
        if (!userType) return;
        if (fragment.callController != null) {
            fragment.callController.setLayoutMode(1030);
        }
        ToastUtils.showToastText(fragment.getContext(),
                fragment.errorMessage,
                Toast.LENGTH_SHORT);
    }
}
