/*
 * Shows a bottom dialog that has no title, spans the screen's real width and closes on an outside
 * touch. onCreateView sizes and anchors the window, then returns the inflated layout.
 * onViewCreated then places a BindPhonePresenter fragment into the layout's container. It skips
 * that step when the activity is finishing or destroyed, or when this fragment is not added.
 */
package app.livechat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.widget.TrackedDialogFragment;

import app.comment.BindPhonePresenter;

import com.plusme.live.R;

import app.util3.ScreenUtils;

public class NorviLorBottomDialog extends TrackedDialogFragment {
    public Context context;
    public View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        contentView = inflater.inflate(R.layout.alb, container, false);
        // The dialog object already exists when onCreateView runs, so its window attributes are
        // rewritten here before the view is returned.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor padding lets the content reach the screen edges at the width set
        // below.
        decorView.setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getRealWidth();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.alx);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.drawable.hbb);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        BindPhonePresenter presenter;
        FragmentTransaction transaction;
        // Avoids starting a child fragment transaction when the host activity is missing,
        // finishing or destroyed, or when this fragment is not added.
        if (this.getActivity() == null || this.getActivity().isFinishing() ||
                this.getActivity().isDestroyed() ||
                !this.isAdded()) {
            return;
        }
        presenter = BindPhonePresenter.Companion.newInstance(null, null, false, 104, null);
        transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.cnm, presenter);
        transaction.addToBackStack(null);
        // Allowing state loss lets the commit go ahead even after the state was saved, at the cost
        // that this transaction may not be restored.
        transaction.commitAllowingStateLoss();

    }
}
