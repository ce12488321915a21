package com.misatec.manager.room.beauty;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;

/**
 * The beauty and filter part of a call page; it follows the page's lifecycle.
 */
public interface IBeautyManager extends LifecycleObserver {
    boolean initView(View rootView, Fragment host);

    boolean attach(View rootView, Fragment host);

    void showBeautyPanel(FragmentManager fragmentManager);
}
