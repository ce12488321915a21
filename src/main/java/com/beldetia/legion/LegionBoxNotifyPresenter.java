package com.beldetia.legion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.beldetia.legion.viewmodel.LegionBoxCheckViewModel;

import app.album.listener.ResultObserver;

/**
 * Shows the notice of a legion reward box over a tab of the legion's own page: it observes the box
 * check's answer (boxObserver) and, when a box is to be shown, pops its tip up over anchorView; the
 * tip goes away with the page.
 */
public class LegionBoxNotifyPresenter implements DefaultLifecycleObserver {
    // the kind of ResultObserver that handles the box check's answer for this presenter
    public static final int TYPE = 4;

    public Activity host;
    public Context context;
    public View anchorView;
    public LifecycleOwner lifecycleOwner;
    public LegionBoxCheckViewModel checkViewModel;
    public PopupWindow popupWindow;
    public final Observer boxObserver = new ResultObserver(this, TYPE);

    public static LegionBoxNotifyPresenter create() {
        return new LegionBoxNotifyPresenter();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        context = host;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        owner.getLifecycle().removeObserver(this);
    }
}
