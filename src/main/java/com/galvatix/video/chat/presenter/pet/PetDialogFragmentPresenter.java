/*
 * Connects a pet dialog to a shared PetViewModel. The constructor subscribes five observers to the
 * model's LiveData streams under the given owner. requestPet sends a user info request whose
 * result is posted into petDetailLiveData, where petStatusObserver receives it. Each observer is
 * created with this presenter and an integer argument.
 */
package com.galvatix.video.chat.presenter.pet;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.album.listener.ResultObserver;
import petobserver.PetEventObserver;
import petobserver.PetStateObserver;
import pet.widget.PetDialogFragment;
import app.request17.UserInfoRequest;
import app.guard.ResultInfo;
import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

public class PetDialogFragmentPresenter implements LifecycleObserver {
    public PetViewModel viewModel;
    public PetDialogFragment fragment;
    public final LifecycleOwner owner;

    public PetDialogFragmentPresenter(PetDialogFragment petFrag, LifecycleOwner owner) {
        fragment = petFrag;
        this.owner = owner;
        viewModel = (PetViewModel) com.google.android.gms.measurement.internal.a_2.c(PetViewModel.class);
        // Field initializers run before the constructor body, so the observer fields declared
        // below are already non-null when subscribed here.
        viewModel.petTaskLiveData.observe(owner, petTipObserver);
        viewModel.petDetailLiveData.observe(owner, petStatusObserver);
        viewModel.petListLiveData.observe(owner, petInfoObserver);
        viewModel.petShopLiveData.observe(owner, petAlertObserver);
        viewModel.petStatusLiveData.observe(owner, petErrorObserver);
    }

    public void requestPet(String uid, String boosterUid, String petCode) {
        if (viewModel != null) {
            ApiClient.BaseRequest userInfoRequest = new UserInfoRequest(uid, boosterUid, petCode);
            // The response comes back through this LiveData, so it reaches whatever observes
            // petDetailLiveData, including petStatusObserver registered in the constructor.
            userInfoRequest.liveData = viewModel.petDetailLiveData;
            HttpManager.getInstance().send(userInfoRequest);
        }
    }

    /**
     * Created during construction before the subscriptions; these are final, so the same instances
     * stay registered for the owner's lifetime.
     */
    public final Observer<ResultInfo> petTipObserver = new ResultObserver(this, 13);

    public final Observer<ResultInfo> petStatusObserver = new PetEventObserver(this, 0);

    public final Observer<ResultInfo> petInfoObserver = new PetStateObserver(this, 0);

    public final Observer<ResultInfo> petAlertObserver = new PetStateObserver(this, 1);

    public final Observer<ResultInfo> petErrorObserver = new PetEventObserver(this, 1);
}
