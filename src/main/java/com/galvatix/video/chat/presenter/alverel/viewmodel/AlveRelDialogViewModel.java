/*
 * Holds two observable Drawables for a rank dialog, so views can observe them and they are kept
 * across configuration changes.
 */
package com.galvatix.video.chat.presenter.alverel.viewmodel;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AlveRelDialogViewModel extends ViewModel {

    public MutableLiveData<Drawable> rankIcon = new MutableLiveData<>();
    public MutableLiveData<Drawable> rankBadge = new MutableLiveData<>();

}
