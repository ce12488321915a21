/*
 * Holds a single status observer created with this presenter and the value 13; the constructor
 * reads the current user but keeps nothing from it.
 */
package com.galvatix.video.chat.presenter.pet;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import app.observer.DispatchObserver;
import app.guard.ResultInfo;
import app.session.UserManager;

public class PetStatusPresenter  implements  LifecycleObserver {

    public final Observer<ResultInfo> statusObserver;

    public PetStatusPresenter() {
        UserManager.instance.getCurrentUser();
        statusObserver = new DispatchObserver(this, 13);
    }
}
