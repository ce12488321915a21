/*
 * Builds the legion home menu popup. It inflates the layout, binds it to a view model obtained
 * from the caller's ViewModelStoreOwner, and sets which menu items are visible from the cached
 * legion info. The caller fills PopupArgs with a context and owner, and optionally a listener and
 * user id, before constructing the popup. The listener is handed to the view model.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.legion.ui.LegionGroupManager;
import app.ui7.SafePopupWindow;
import app.util3.ScreenUtils;
import com.app.immsg.msg.LegionBoxReceiveTipsMsgContent;
import com.beldetia.legion.viewmodel.LegionPopHomeMenuViewModel;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.live.uicommon.databinding.PopLegionMenuLayoutBinding;
import com.plusme.live.R;

public class LegionMenuPopup extends SafePopupWindow {
   public final PopupArgs args;
   public LegionPopHomeMenuViewModel viewModel;
   public PopLegionMenuLayoutBinding binding;

   public LegionMenuPopup(PopupArgs args) {
      this.args = args;
      LayoutInflater inflater = LayoutInflater.from(args.context);
      this.setContentView(inflater.inflate(R.layout.cla, null));
      this.binding = DataBindingUtil.bind(this.getContentView());
      // ViewModelProvider returns the same instance for the same owner, so popups created for one
      // owner share this view model and its visibility flags.
      this.viewModel = (LegionPopHomeMenuViewModel)new ViewModelProvider(args.owner)
         .get(LegionPopHomeMenuViewModel.class);
      this.binding.setViewModel(this.viewModel);
      // Width is fixed at 142 dp converted to pixels; height -2 is WRAP_CONTENT.
      this.setWidth(ScreenUtils.dpToPixelsRounded(142.0F));
      this.setHeight(-2);
      // Outside-touchable together with focusable lets a touch outside the popup dismiss it.
      this.setOutsideTouchable(true);
      this.setFocusable(true);
      this.setTouchable(true);
      LegionPopHomeMenuViewModel viewModel = this.viewModel;
      String userId = args.userId;
      viewModel.listener = args.listener;
      // An empty user id leaves every visibility flag as it was.
      if (!TextUtils.isEmpty(userId)) {
         LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
         // Flags come from the cached legion only when its id equals the user id; a flag value of
         // 1 shows the item and any other value hides it.
         if (legionInfo != null && userId.equals(legionInfo.id)) {
            viewModel.editVisible.set(legionInfo.editFlag == 1);
            viewModel.manageVisible.set(legionInfo.manageFlag == 1);
            viewModel.inviteVisible.set(legionInfo.inviteFlag == 1);
            viewModel.applyVisible.set(legionInfo.applyFlag == 1);
            viewModel.boxTipsOpen.set(LegionBoxReceiveTipsMsgContent.isOpen(userId));
         } else {
            // For any other legion only edit and manage are hidden; invite, apply and box tips
            // keep whatever values the shared view model already held.
            viewModel.editVisible.set(false);
            viewModel.manageVisible.set(false);
         }
      }
   }

   public interface MenuItemListener {
   }

   public static final class PopupArgs {
      public MenuItemListener listener;
      public View anchor;
      public final Context context;
      public final ViewModelStoreOwner owner;
      public String userId;

      public PopupArgs(Context context, ViewModelStoreOwner owner) {
         this.context = context;
         this.owner = owner;
      }
   }
}
