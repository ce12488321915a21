/*
 * Shows a bottom-anchored dialog with the same window setup as MatchResultDialog, holding an icon
 * and a close control. The caller supplies clickListener before the view is created; it goes to
 * the close view and one other view, while tapping the icon only dismisses the dialog. Back
 * presses go to the host activity, and a failing show() is silently ignored.
 */
package app.game;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.dialog9.SafeDialog;

import app.share.ThemedDialogFragment;

import app.util3.ScreenUtils;

import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class MatchDismissDialog extends ThemedDialogFragment {

    public BitmapGuardImageView iconView;

    public LMTextView closeView;

    /**
     * Must be assigned before onCreateView runs, because it is attached when the views are
     * inflated; assigning it later does not reach them.
     */
    public View.OnClickListener clickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides back handling so the key reaches the host activity instead of only cancelling
        // the dialog.
        final SafeDialog dialog = new SafeDialog(getActivity(), R.style.amf) {
            @Override
            public void onBackPressed() {
                MatchDismissDialog.this.getActivity().onBackPressed();
            }
        };
        dialog.customized = true;
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full physical width with zero decor padding and bottom gravity makes the content
            // span the screen along its bottom edge.
            params.width = ScreenUtils.getRealWidth();
            window.setAttributes(params);
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.aig);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tf, container, false);

        contentView = root;

        iconView = root.findViewById(R.id.bij);

        closeView = root.findViewById(R.id.bik);

        root.findViewById(R.id.bii).setOnClickListener(clickListener);

        closeView.setOnClickListener(clickListener);

        // Icon taps close only this dialog and never reach clickListener.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchDismissDialog.this.dismiss();
            }
        });

        return root;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog and resizes the window to match parent both ways, replacing
        // the width set there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is swallowed, so the dialog simply does not appear and the
        // caller gets no signal.
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {

        }
    }

}
