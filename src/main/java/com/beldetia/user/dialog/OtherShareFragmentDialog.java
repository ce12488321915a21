package com.beldetia.user.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

import app.dialog20.OtherShareDismissListener;
import app.session.UserProfile;
import app.share.BaseFragmentConfig;
import app.share.QrShareFragment;
import app.widget.TrackedDialogFragment;

/**
 * The share sheet shown on another user's page: the share panel of the profile handed in the
 * arguments, at the bottom of the screen; its close view dismisses it.
 */
public class OtherShareFragmentDialog extends TrackedDialogFragment {
    public UserProfile profile;
    public View contentView;
    public QrShareFragment shareFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if (value instanceof UserProfile) {
                    profile = (UserProfile) value;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.other_share_dialog, container, false);
        contentView.findViewById(R.id.other_share_close).setOnClickListener(new OtherShareDismissListener(this));
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (shareFragment == null) {
            shareFragment = new QrShareFragment(null);
            shareFragment.userInfo = profile;
            shareFragment.sourceType = BaseFragmentConfig.FromType.FROM_ANCHOR_PAGE;
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.other_share_container, shareFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
