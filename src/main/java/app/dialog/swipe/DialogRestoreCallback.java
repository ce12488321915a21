/*
 * ViewBinder wrapper used when a fragment's dialog view is bound. It runs the delegate binder, if
 * there is one. Then, unless deferAttach is set, it connects the fragment's lifecycle observer to
 * the proxy's lifecycle owner.
 */
package app.dialog.swipe;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;

public final class DialogRestoreCallback implements Dialog2.ViewBinder {
    public final boolean deferAttach;
    public final Dialog2.ViewBinder delegate;
    public final LMDialogFragment fragment;

    @Override
    public final void bindView(Dialog2 dialog, View view) {
        LMDialogFragment fragment = this.fragment;
        Dialog2.ViewBinder viewBinder = this.delegate;
        boolean defer = this.deferAttach;
        String savedStateKey = LMDialogFragment.SAVED_STATE_KEY;
        if (viewBinder != null) {
            viewBinder.bindView(dialog, view);
        }
        if (!defer) {
            // The observer is added before init and bindLifecycle, so it is already registered
            // when the owner is initialized and tied to the fragment's lifecycle. fragment.proxy
            // must be non-null here.
            fragment.proxy.lifecycleOwner.getLifecycle().addObserver(fragment.lifecycleObserver);
            fragment.proxy.lifecycleOwner.init();
            fragment.proxy.lifecycleOwner.bindLifecycle(fragment.getLifecycle());
        }
    }

    public DialogRestoreCallback(LMDialogFragment fragment, Dialog2.ViewBinder viewBinder, boolean defer) {
        this.fragment = fragment;
        this.delegate = viewBinder;
        this.deferAttach = defer;
    }
}
