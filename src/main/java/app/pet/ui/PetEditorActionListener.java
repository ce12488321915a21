/*
 * Handles the editor action of a pet detail header's text field. On an unspecified (0) or done (6)
 * action, and only when the holder has a panel callback, it checks the typed text. The result is a
 * toast, a keyboard hide, or a ProfileRequest carrying the new text. The reply of that request is
 * routed to the view model's pet status LiveData. The method returns true in every case.
 */
package app.pet.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import app.session.ApiClient;

import app.request17.ProfileRequest;

import app.core3.AppManager;

import app.util3.ToastUtils;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.pet.adapter.PetAdapter;
import com.galvatix.video.chat.presenter.pet.PetDialogFragmentPresenter;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;
import com.plusme.live.R;

import pet.widget.PetDialogFragment;
import pet.widget.PetMainView;
import pet.widget.PetPanelListener;

public final class PetEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Holder that supplies the panel callback and the keyboard-hiding helper.
     */
    public final PetAdapter.PetDetailHeadViewHolder holder;
    /**
     * Current pet state, used to spot an unchanged nickname; may be null.
     */
    public final PetViewModel.PetInfo viewModelState;

    public PetEditorActionListener(PetAdapter.PetDetailHeadViewHolder petDetailHeadViewHolder, PetViewModel.PetInfo petInfo) {
        this.holder = petDetailHeadViewHolder;
        this.viewModelState = petInfo;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        PetAdapter.PetDetailHeadViewHolder holder = this.holder;
        PetViewModel.PetInfo petInfo = this.viewModelState;
        // unspecified or "done" editor action
        if ((n == 0 || n == 6) && holder.panelCallback != null) {
            if (!TextUtils.isEmpty(textView.getText().toString())) {
                // Whitespace-only text, such as "   ", gets the same toast as empty text.
                if (textView.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.hcd, 0);
                } else if (petInfo != null && TextUtils.equals(textView.getText().toString(), petInfo.nickname)) {
                    holder.hideKeyboard(textView);
                } else {
                    PetMainView.PetPanelCallback listener = holder.panelCallback;
                    String name = textView.getText().toString();
                    // The cast requires panelCallback to be a PetPanelListener; any other
                    // implementation throws ClassCastException here.
                    PetDialogFragment fragment = ((PetPanelListener) listener).panel.petDialog;
                    // If the dialog, presenter or view model is missing, nothing is sent and no
                    // feedback is shown.
                    if (fragment != null) {
                        PetDialogFragmentPresenter presenter = fragment.presenter;
                        if (presenter != null) {
                            PetViewModel viewModel = presenter.viewModel;
                            if (viewModel != null) {
                                ApiClient.BaseRequest request = new ProfileRequest(name);
                                // The LiveData is attached before sending so the response can
                                // reach the view model.
                                request.liveData = viewModel.petStatusLiveData;
                                HttpManager.getInstance().send(request);
                            }
                        }
                    }
                }
            } else {
                ToastUtils.showToast(AppManager.getAppContext(), R.string.hcd, 0);
            }
        }
        // The action is reported as handled even when it was ignored, so the default editor
        // handling never runs.
        return true;
    }
}
