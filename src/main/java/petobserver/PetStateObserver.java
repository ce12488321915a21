package petobserver;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.live.gift.PetInfo;
import app.live.gift.PetResponse;
import app.request17.ItemRequest;

import com.galvatix.video.chat.presenter.pet.PetDialogFragmentPresenter;

import pet.widget.PetDialogFragment;

/**
 * The pet dialog's lists: 0 the pet an item request returns, 1 the pet's shop, whose items the
 * shown pet takes over.
 */
public class PetStateObserver implements Observer<ResultInfo> {
    public final PetDialogFragmentPresenter presenter;
    public final int type;

    public PetStateObserver(PetDialogFragmentPresenter presenter, int type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void onChanged(ResultInfo resultInfo) {
        PetDialogFragment fragment = presenter.fragment;
        if (fragment == null || resultInfo == null || resultInfo.code != 1) {
            return;
        }
        Object data = resultInfo.data;
        switch (type) {
            case 0:
                if (data instanceof ItemRequest.ItemResult) {
                    PetInfo item = ((ItemRequest.ItemResult) data).item;
                    if (item != null && item.info != null) {
                        fragment.updatePet(item.info, PetDialogFragment.PetStatus.FEED_PET);
                    }
                }
                return;
            case 1:
                if (data instanceof PetResponse && fragment.petInfo != null) {
                    fragment.petInfo.shopItems = ((PetResponse) data).skills;
                    fragment.updatePet(fragment.petInfo, PetDialogFragment.PetStatus.FEED_PET);
                }
                return;
            default:
                return;
        }
    }
}
