package com.galvatix.video.chat.vcall.host;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.capture2.VCallHostBridge;
import app.vcall.ui2.VCallUserManager;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's video-call dialog: it shows the apply list page and keeps the users the host has
 * picked to invite. Its call manager is the bridge that adds to and removes from that selection.
 */
public class HostVCallAndInviteDialog extends DialogFragment {

    /** The dialog's pages and their titles. */
    public enum PageTab {
        APPLY(R.string.host_vcall_tab_apply),
        INVITE(R.string.host_vcall_tab_invite);

        public final int strResId;

        PageTab(int strResId) {
            this.strResId = strResId;
        }
    }

    /** Hears the apply page: the host's mic, the seat state and the closing of the dialog. */
    public interface DialogListener {
        void setMicOn(boolean on);

        void setState(int state);

        void dismiss();
    }

    /** What an invite page holds to reach the dialog (see HostVCallDialogRef). */
    public interface InviteCallback {
    }

    public View rootView;
    public final List<VCallUser> selectedUsers = new ArrayList<>();
    public VCallUserManager callManager;
    public HostVCallApplyFragment applyFragment;
    public int callResult;

    public HostVCallApplyFragment getApplyFragment() {
        if (applyFragment == null) {
            applyFragment = new HostVCallApplyFragment();
        }
        return applyFragment;
    }

    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(FragmentManager manager, String tag) {
        if (isAdded() || manager == null || manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        rootView = root;
        callManager = new VCallHostBridge(inflater.getContext(), this);
        getChildFragmentManager().beginTransaction().replace(root.getId(), getApplyFragment()).commitAllowingStateLoss();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        callManager = null;
    }
}
