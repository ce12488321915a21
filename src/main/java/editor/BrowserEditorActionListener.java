/*
 * Listener for the header's input field; it holds the view holder that can hide the keyboard,
 * along with the pet's info.
 */
package editor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvatix.video.chat.pet.adapter.PetAdapter;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

// 宠物详情头部的输入框：按下完成键时收起键盘并结束编辑
public class BrowserEditorActionListener implements TextView.OnEditorActionListener {
    public final PetAdapter.PetDetailHeadViewHolder holder;
    public final PetViewModel.PetInfo petInfo;

    public BrowserEditorActionListener(PetAdapter.PetDetailHeadViewHolder holder, PetViewModel.PetInfo petInfo) {
        this.holder = holder;
        this.petInfo = petInfo;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the Enter key when no action is set; returning true consumes the event,
        // and false leaves other actions to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            holder.hideKeyboard(v);
            v.clearFocus();
            return true;
        }
        return false;
    }
}
