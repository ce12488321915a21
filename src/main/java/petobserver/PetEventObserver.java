package petobserver;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.request17.ProfileRequest;
import app.request17.UserInfoRequest;

import com.galvatix.video.chat.presenter.pet.PetDialogFragmentPresenter;

import pet.widget.PetDialogFragment;

/**
 * The pet dialog's answers: 0 the pet's details (a user info request), 1 a change of the pet
 * (a profile request), whose failure shows its error code.
 */
public class PetEventObserver implements Observer<ResultInfo> {
    public final PetDialogFragmentPresenter presenter;
    public final int type;

    public PetEventObserver(PetDialogFragmentPresenter presenter, int type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void onChanged(ResultInfo resultInfo) {
        PetDialogFragment fragment = presenter.fragment;
        if (fragment == null || resultInfo == null) {
            return;
        }
        Object data = resultInfo.data;
        switch (type) {
            case 0:
                if (resultInfo.code == 1 && data instanceof UserInfoRequest.UserInfoResult) {
                    UserInfoRequest.UserInfoResult result = (UserInfoRequest.UserInfoResult) data;
                    if (result.petSnapshot != null) {
                        fragment.updatePet(result.petSnapshot.petInfo, PetDialogFragment.PetStatus.FEED_PET);
                    }
                }
                return;
            case 1:
                if (data instanceof ProfileRequest.ProfileResult) {
                    ProfileRequest.ProfileResult result = (ProfileRequest.ProfileResult) data;
                    if (resultInfo.code == 1 && result.info != null) {
                        fragment.updatePet(result.info.info, PetDialogFragment.PetStatus.FEED_PET);
                    } else if (result.error != null) {
                        fragment.showError(result.error.errorCode);
                    }
                }
                return;
            default:
                return;
        }
    }
}
