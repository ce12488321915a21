package com.beldetia.legion.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionInviteModel;

import java.util.ArrayList;
import java.util.List;

/** Shares a legion with the members picked in it. */
public class LegionShareFragment extends Fragment {
    public static final String TAG = "LegionShareFragment";

    /** The legion being shared; nothing is sent while it is unknown. */
    public LegionBasicInfo legionInfo;
    /** The members picked to receive the share, in the order they were picked. */
    public final List<LegionInviteModel> selectedMembers = new ArrayList<>();

    public void hideKeyboard() {
        View view = getView();
        Activity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Closes the share page: the dialog that holds it, else its activity. */
    public void closePage() {
        Fragment parent = getParentFragment();
        if (parent instanceof DialogFragment) {
            ((DialogFragment) parent).dismissAllowingStateLoss();
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
